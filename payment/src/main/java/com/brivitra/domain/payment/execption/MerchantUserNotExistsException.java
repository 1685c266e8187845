/*
 * Unchecked exception with a fixed message and no other state.
 */
package com.brivitra.domain.payment.execption;

public class MerchantUserNotExistsException extends RuntimeException {

    public MerchantUserNotExistsException() {
        super("merchant user does not exist");
    }
}
