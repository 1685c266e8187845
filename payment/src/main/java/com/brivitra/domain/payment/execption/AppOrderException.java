/*
 * Unchecked exception whose only content is the message the caller passes in.
 */
package com.brivitra.domain.payment.execption;

public class AppOrderException extends RuntimeException {

    public AppOrderException(String message) {
        super(message);
    }
}
