/*
 * Unchecked exception that always carries the same fixed message.
 */
package com.brivitra.domain.payment.execption;

public class MerchantNotExistsException extends RuntimeException {

    public MerchantNotExistsException() {
        super("merchant does not exist");
    }
}
