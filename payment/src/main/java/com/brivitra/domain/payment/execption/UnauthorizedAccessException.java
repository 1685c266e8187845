/*
 * Unchecked exception that always uses the same fixed message text.
 */
package com.brivitra.domain.payment.execption;

public class UnauthorizedAccessException extends RuntimeException {

    public UnauthorizedAccessException() {
        super("unauthorized access");
    }
}
