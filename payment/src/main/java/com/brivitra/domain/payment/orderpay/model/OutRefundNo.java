/*
 * Immutable wrapper of the caller's refund number, equal to another when the strings are equal.
 * Its separate type keeps it apart from other number strings.
 */
package com.brivitra.domain.payment.orderpay.model;

import lombok.AccessLevel;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;

/**
 * The caller's own refund number of an open-platform refund.
 */
@Getter
@EqualsAndHashCode
@NoArgsConstructor(access = AccessLevel.PROTECTED)
public class OutRefundNo {

    private String refundNumber;

    public OutRefundNo(String refundNumber) {
        this.refundNumber = refundNumber;
    }
}
