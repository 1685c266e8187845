/*
 * Holds the same four figures as OrderCountDTO's frequency fields, without the count and amount
 * pair used by the merchant query.
 */
package com.brivitra.payment.query.index.dto;

import lombok.Data;

import java.math.BigDecimal;

/**
 * Today's order count and amount, with yesterday's for comparison.
 */
@Data
public class OrderCountReturnDTO {

    private Integer frequency;

    private BigDecimal moneySum;

    private Integer frequencyFormerly;

    private BigDecimal moneySumFormerly;
}
