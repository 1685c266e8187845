/*
 * Wraps a boxed Double in yuan. Equality uses Double.equals, so 0.0 and -0.0 differ, while NaN
 * equals itself.
 */
package com.brivitra.domain.payment.orderpay.model;

import lombok.EqualsAndHashCode;

/**
 * An amount of money in yuan. A new Money() is zero; the value is never null.
 */
@EqualsAndHashCode
public class Money {

    private Double value;

    public Money() {
        this.value = 0.0;
    }

    /**
     * The parameter is a primitive, so null cannot be passed in.
     */
    public Money(double value) {
        this.value = value;
    }

    public Double getValue() {
        return value;
    }
}
