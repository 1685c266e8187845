/*
 * Holds three MyBank poly settings that Spring injects from configuration and exposes them
 * read-only: the customer app id, the callback URL and the prepay URL. None of them has a default,
 * so each property must be set.
 */
package com.brivitra.domain.payment.service.config;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * Settings of the MyBank aggregate authorisation on the payment platform.
 */
@Component
public class MybankConfig {

    @Value("${mybank.poly.customer.appid}")
    private String customerAppId;

    @Value("${mybank.poly.callback.url}")
    private String callbackUrl;

    @Value("${mybank.poly.prepay.url}")
    private String prepayUrl;

    public String getCustomerAppId() {
        return customerAppId;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public String getPrepayUrl() {
        return prepayUrl;
    }
}
