/*
 * Holder class that cannot be instantiated. Its nested TradeType pairs each constant with a code
 * string spelled the same as the constant's name.
 */
package com.brivitra.domain.payment.model;

public final class Constants {

    private Constants() {
    }

    /**
     * The kind of trade in a trade broadcast.
     */
    public enum TradeType {
        PAYMENT("PAYMENT"),
        REFUND("REFUND");

        private final String code;

        TradeType(String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }
    }
}
