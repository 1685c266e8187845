/*
 * Holds only the paid totals, without the refund pair that OrderPayStatistic carries.
 */
package com.brivitra.payment.query.order.dto.merchant.order;

import lombok.Data;

import java.math.BigDecimal;

/**
 * Count and amount of the paid orders a store search matches.
 */
@Data
public class ValidOrderPayStatisticsResult {

    private Integer payNumber;

    private BigDecimal payAmount;
}
