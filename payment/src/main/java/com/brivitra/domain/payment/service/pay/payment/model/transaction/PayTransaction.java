/*
 * Groups the numeric codes stored for an order's money movements. Each enum constant carries the
 * int written to the order-transaction table, read back through getCode.
 */
package com.brivitra.domain.payment.service.pay.payment.model.transaction;

/**
 * A money movement of an order, as recorded in the order-transaction table.
 */
public class PayTransaction {

    public enum Type {
        PAY(1);

        private final int code;

        Type(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * Code 0 marks a movement not yet done and 1 one that is done.
     */
    public enum Status {
        INITIAL(0),
        FINISHED(1);

        private final int code;

        Status(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }
}
