/*
 * One result row shared by both count queries: the merchant query fills count and amount, and the
 * manager query fills the frequency and moneySum pairs.
 */
package com.brivitra.payment.query.index.dto;

import lombok.Data;

import java.math.BigDecimal;

@Data
public class OrderCountDTO {

    private Integer count;

    private BigDecimal amount;

    private Integer frequency;

    private BigDecimal moneySum;

    private Integer frequencyFormerly;

    private BigDecimal moneySumFormerly;
}
