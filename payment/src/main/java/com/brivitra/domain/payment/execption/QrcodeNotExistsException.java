/*
 * Unchecked exception with a fixed message and a no-argument constructor.
 */
package com.brivitra.domain.payment.execption;

public class QrcodeNotExistsException extends RuntimeException {

    public QrcodeNotExistsException() {
        super("QR code does not exist");
    }
}
