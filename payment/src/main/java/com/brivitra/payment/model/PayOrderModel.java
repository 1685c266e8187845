/*
 * Carries one pay order's id and number together with the status, refund totals and update time to
 * write back, with accessors generated by Lombok's @Data.
 */
package com.brivitra.payment.model;

import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;

/**
 * The pay-order values that updateOrderPayHis writes back: state and refunded totals.
 */
@Data
public class PayOrderModel {

    private Long id;

    private String orderNumber;

    private Byte status;

    private BigDecimal refundAmount;

    private Integer refundNumber;

    private Date updateTime;
}
