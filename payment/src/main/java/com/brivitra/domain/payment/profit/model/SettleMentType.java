/*
 * Only merchant settlement, code 2, has a constant. The default store code 1 has none, so it
 * exists only as a bare number.
 */
package com.brivitra.domain.payment.profit.model;

/**
 * How a merchant settles profit shares; 1 (the default without a config) is store settlement.
 */
public enum SettleMentType {
    MERCHANT_TYPE(2);

    private final int code;

    SettleMentType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
