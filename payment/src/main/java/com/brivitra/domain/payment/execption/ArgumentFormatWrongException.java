/*
 * Unchecked exception carrying just the message supplied by the thrower.
 */
package com.brivitra.domain.payment.execption;

public class ArgumentFormatWrongException extends RuntimeException {

    public ArgumentFormatWrongException(String message) {
        super(message);
    }
}
