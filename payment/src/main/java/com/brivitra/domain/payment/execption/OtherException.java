/*
 * Unchecked exception whose text is entirely chosen by the caller.
 */
package com.brivitra.domain.payment.execption;

public class OtherException extends RuntimeException {

    public OtherException(String message) {
        super(message);
    }
}
