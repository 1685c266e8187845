/*
 * Unchecked exception whose sole state is the message passed in.
 */
package com.brivitra.domain.payment.execption;

public class RefundFailedException extends RuntimeException {

    public RefundFailedException(String message) {
        super(message);
    }
}
