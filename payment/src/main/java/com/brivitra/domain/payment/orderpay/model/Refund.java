/*
 * Immutable pair of a refund number and an amount. Equality compares both, and Money compares its
 * Double exactly, so 10.0 and 10.00000001 are different refunds.
 */
package com.brivitra.domain.payment.orderpay.model;

import lombok.AccessLevel;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;

/**
 * One refund raised on a pay order: its refund number and amount.
 */
@Getter
@EqualsAndHashCode
@NoArgsConstructor(access = AccessLevel.PROTECTED)
public class Refund {

    private String refundNumber;

    private Money refundAmount;

    public Refund(String refundNumber, Money refundAmount) {
        this.refundNumber = refundNumber;
        this.refundAmount = refundAmount;
    }
}
