/*
 * Value object that wraps one callback URL string. Lombok generates the getter and field-based
 * equality, so two instances holding the same string are equal.
 */
package com.brivitra.domain.payment.service.pay.merchant.model;

import lombok.AccessLevel;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;

/**
 * The URL of a merchant system that is notified of an order's pay result.
 */
@Getter
@EqualsAndHashCode
@NoArgsConstructor(access = AccessLevel.PROTECTED)
public class CallbackUrl {

    private String url;

    public CallbackUrl(String url) {
        this.url = url;
    }
}
