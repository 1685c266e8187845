/*
 * Mutable refund row with Lombok accessors, tied to both the refund and its pay order, holding the
 * request number, old sequence, amount and status.
 */
package com.brivitra.partner.platform.model;

import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;

/**
 * The BestPay side of a refund.
 */
@Data
public class InOrderMBestpayRefund {

    private Long id;

    private Long orderRefundId;

    private Long orderId;

    private String refundReqNo;

    private String oldOrderSeq;

    private BigDecimal refundAmount;

    private Byte status;

    private Date createTime;

    private Date updateTime;
}
