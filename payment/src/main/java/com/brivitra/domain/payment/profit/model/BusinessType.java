/*
 * Each receiver kind carries a fixed integer code from 1 to 3, read through getCode; ordinal would
 * give 0 to 2 instead.
 */
package com.brivitra.domain.payment.profit.model;

/**
 * Who a profit receiver is: the store, the merchant or the guide.
 */
public enum BusinessType {
    STORE_TYPE(1), MERCHANT_TYPE(2), GUIDE_TYPE(3);

    private final int code;

    BusinessType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
