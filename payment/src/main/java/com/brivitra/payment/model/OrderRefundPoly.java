/*
 * Mutable refund row with the pay order and refund order numbers, the amount, a status byte and
 * any error message.
 */
package com.brivitra.payment.model;

import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;

/**
 * A refund of a pay order sent through the polypay platform; keyed by the pay order id.
 */
@Data
public class OrderRefundPoly {

    private Long orderId;

    private Long merchantId;

    private String orderNumber;

    private String refundOrderNumber;

    private BigDecimal refundAmount;

    private Byte status;

    private String errorMsg;

    private Date createTime;

    private Date updateTime;
}
