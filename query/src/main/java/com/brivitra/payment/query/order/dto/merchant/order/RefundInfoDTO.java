/*
 * One refund of an order: it keeps both refundOrderNumber and outRefundNo, with the amount, a byte
 * status and the creation time.
 */
package com.brivitra.payment.query.order.dto.merchant.order;

import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 退款记录
 */
@Data
public class RefundInfoDTO {

    private Long id;

    private Long orderId;

    private String refundOrderNumber;

    private String outRefundNo;

    private BigDecimal refundAmount;

    private Byte status;

    private Date createTime;
}
