/*
 * Unchecked exception carrying an error code and a message; the message also goes to the
 * RuntimeException constructor, so getMessage and getErrMessage return the same text.
 */
package com.brivitra.commons.exception;

public class BaseException extends RuntimeException {

    private final String errCode;
    private final String errMessage;

    public BaseException(String errCode, String errMessage) {
        super(errMessage);
        this.errCode = errCode;
        this.errMessage = errMessage;
    }

    public String getErrCode() {
        return errCode;
    }

    public String getErrMessage() {
        return errMessage;
    }
}
