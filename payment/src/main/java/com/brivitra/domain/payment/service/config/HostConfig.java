/*
 * Spring bean holding the host.merchant property. Startup fails if the property is absent, since
 * the placeholder has no default.
 */
package com.brivitra.domain.payment.service.config;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * Base URL of the merchant site, without a trailing slash.
 */
@Component
public class HostConfig {

    @Value("${host.merchant}")
    private String merchantHost;

    public String getMerchantHost() {
        return merchantHost;
    }
}
