/*
 * Immutable wrapper of the caller's order number with string equality. Its own type stops it from
 * being passed where another number is expected.
 */
package com.brivitra.domain.payment.orderpay.model;

import lombok.AccessLevel;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;

/**
 * The caller's own order number of an open-platform order.
 */
@Getter
@EqualsAndHashCode
@NoArgsConstructor(access = AccessLevel.PROTECTED)
public class OutTradeNo {

    private String orderNumber;

    public OutTradeNo(String orderNumber) {
        this.orderNumber = orderNumber;
    }
}
