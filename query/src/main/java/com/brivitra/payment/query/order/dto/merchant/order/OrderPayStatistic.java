/*
 * Pay count and amount together with refund count and amount, making one row of order statistics.
 */
package com.brivitra.payment.query.order.dto.merchant.order;

import lombok.Data;

import java.math.BigDecimal;

@Data
public class OrderPayStatistic {

    private Integer payNumber;

    private BigDecimal payAmount;

    private Integer refundNumber;

    private BigDecimal refundAmount;
}
