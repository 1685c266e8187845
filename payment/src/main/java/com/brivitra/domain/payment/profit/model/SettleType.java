/*
 * Only real-time settlement has a constant; getCode returns 1, not its ordinal 0.
 */
package com.brivitra.domain.payment.profit.model;

/**
 * When a merchant's profit shares are settled; real-time settlement keeps no settle time.
 */
public enum SettleType {
    ACTUAL_TIME(1);

    private final int code;

    SettleType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
