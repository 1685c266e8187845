/*
 * Unchecked exception that wraps a caller-given message and nothing else.
 */
package com.brivitra.domain.payment.execption;

public class ProfitSharingBaseException extends RuntimeException {

    public ProfitSharingBaseException(String message) {
        super(message);
    }
}
