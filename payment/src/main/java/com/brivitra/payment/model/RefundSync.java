/*
 * Ties one refund to its order, its refund record and its merchant, with the refunded amount, a
 * byte status and the creation time.
 */
package com.brivitra.payment.model;

import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 退款同步表
 */
@Data
public class RefundSync {

    private Long id;

    private Long orderId;

    private Long orderRefundId;

    private Long merchantId;

    private String refundOrderNumber;

    private BigDecimal refundAmount;

    private Byte status;

    private Date createTime;
}
