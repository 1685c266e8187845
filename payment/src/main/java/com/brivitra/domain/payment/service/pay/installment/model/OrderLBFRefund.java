/*
 * Holds the byte codes and display names of an LBF refund's status.
 */
package com.brivitra.domain.payment.service.pay.installment.model;

/**
 * A refund of an LBF (Lebaifen) instalment order.
 */
public class OrderLBFRefund {

    public enum Status {
        NOT_REFUNDED((byte) 0, "未退款"),
        REFUNDING((byte) 1, "退款中"),
        REFUNDED((byte) 2, "退款成功"),
        REFUND_FAILED((byte) 3, "退款失败");

        /**
         * The codes run from 0 to 3 in declaration order.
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
         * An order without a refund has no refund state: that is NOT_REFUNDED.
         */
        public static Status getStatus(Byte value) {
            // Checked before the loop; a non-null code still has to match, so 2 gives REFUNDED and
            // 4 throws IllegalArgumentException.
            if (value == null) {
                return NOT_REFUNDED;
            }
            for (Status status : values()) {
                if (status.value.equals(value)) {
                    return status;
                }
            }
            throw new IllegalArgumentException("Unknown LBF refund status: " + value);
        }
    }
}
