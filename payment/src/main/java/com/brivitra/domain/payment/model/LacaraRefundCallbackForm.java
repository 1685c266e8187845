/*
 * Mutable Lombok form naming the paid order and its refund order; the reason field tells success
 * from failure.
 */
package com.brivitra.domain.payment.model;

import lombok.Data;

/**
 * Lakala's report of a refund outcome. A blank reason means the refund went through.
 */
@Data
public class LacaraRefundCallbackForm {

    private String orderNumber;

    private String refundOrderNumber;

    private String reason;
}
