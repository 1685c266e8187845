/*
 * Extends BaseException with the failed order's id. The error code and message go to the
 * superclass constructor, and the id is read back through getOrderId.
 */
package com.brivitra.domain.payment.execption;

import com.brivitra.commons.exception.BaseException;

/**
 * A failed fund-authorisation freeze, carrying the id of the order that was marked failed.
 */
public class FundAuthBaseException extends BaseException {

    private final Long orderId;

    public FundAuthBaseException(Long orderId, String errCode, String errMessage) {
        super(errCode, errMessage);
        this.orderId = orderId;
    }

    public Long getOrderId() {
        return orderId;
    }
}
