/*
 * Unchecked exception with a fixed message; callers cannot supply their own text.
 */
package com.brivitra.domain.payment.execption;

public class IllegalAccessErrorException extends RuntimeException {

    public IllegalAccessErrorException() {
        super("the user may not act on this order");
    }
}
