/*
 * Holds the byte codes and display names of an LBF pay order's status and of its contract state.
 */
package com.brivitra.domain.payment.service.pay.installment.model;

/**
 * An LBF (Lebaifen) instalment pay order.
 */
public class OrderLBFPay {

    public enum Status {
        NOT_PAID((byte) 0, "待支付"),
        PAID((byte) 1, "支付成功"),
        FAILED((byte) 2, "支付失败"),
        CLOSED((byte) 3, "已关闭");

        /**
         * The stored code, which getStatus maps back to the constant.
         */
        public final Byte value;

        private final String name;

        Status(Byte value, String name) {
            this.value = value;
            this.name = name;
        }

        public String getName() {
            return name;
        }

        /**
         * Linear search over the four values, so 1 gives PAID. An unknown code such as 7, or null,
         * throws IllegalArgumentException, since no Byte equals null.
         */
        public static Status getStatus(Byte value) {
            for (Status status : values()) {
                if (status.value.equals(value)) {
                    return status;
                }
            }
            throw new IllegalArgumentException("Unknown LBF pay status: " + value);
        }
    }

    /**
     * Contract signing state, kept apart from the pay status.
     */
    public enum ContractsState {
        NOT_SIGNED((byte) 0, "待签约"),
        SIGNED((byte) 1, "签约成功"),
        SIGN_FAILED((byte) 2, "签约失败");

        public final Byte value;

        private final String name;

        ContractsState(Byte value, String name) {
            this.value = value;
            this.name = name;
        }

        public String getName() {
            return name;
        }

        /**
         * The same lookup for contract states: 2 gives SIGN_FAILED, and null or an unknown code
         * throws.
         */
        public static ContractsState getContractsState(Byte value) {
            for (ContractsState state : values()) {
                if (state.value.equals(value)) {
                    return state;
                }
            }
            throw new IllegalArgumentException("Unknown LBF contracts state: " + value);
        }
    }
}
