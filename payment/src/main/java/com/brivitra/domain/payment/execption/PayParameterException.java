/*
 * Unchecked exception carrying only a message supplied at the throw site.
 */
package com.brivitra.domain.payment.execption;

public class PayParameterException extends RuntimeException {

    public PayParameterException(String message) {
        super(message);
    }
}
