/*
 * Holds pay and refund figures side by side, the same shape as OrderPayStatistic but kept as a
 * separate class.
 */
package com.brivitra.payment.query.order.dto.merchant.order;

import lombok.Data;

import java.math.BigDecimal;

/**
 * Totals of the orders a merchant order search matches.
 */
@Data
public class MerchantCountOrderPayCommon {

    private Integer payNumber;

    private BigDecimal payAmount;

    private Integer refundNumber;

    private BigDecimal refundAmount;
}
