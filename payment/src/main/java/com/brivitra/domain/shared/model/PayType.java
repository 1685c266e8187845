/*
 * Kinds of payment flow, named only, with no codes attached.
 */
package com.brivitra.domain.shared.model;

public enum PayType {
    SCAN_PAY,
    MICRO_PAY,
    POS_PAY,
    ALI_PAY_FUND_AUTH,
    INSTALLMENT_PAY
}
