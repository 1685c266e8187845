/*
 * Unchecked exception with a constant message; it takes no arguments.
 */
package com.brivitra.domain.payment.execption;

public class OrderNotExistsException extends RuntimeException {

    public OrderNotExistsException() {
        super("order does not exist");
    }
}
