/*
 * Holds one week's order and refund counts and money amounts, per Wx and AliPay and in combined
 * fields, as a Lombok-generated bean for JSON output.
 */
package com.brivitra.payment.query.order.dto.mepos.order;

import com.fasterxml.jackson.annotation.JsonInclude;
import lombok.Data;

import java.math.BigDecimal;

/**
 * Null fields are left out of the serialized JSON, so figures that were never set are absent
 * rather than null.
 */
@Data
@JsonInclude(JsonInclude.Include.NON_NULL)
public class WeekOrder {

    private Integer orderWxAmountNumberWeek;

    private Integer orderAliPayAmountNumberWeek;

    private Integer orderAmountNumberWeek;

    private Integer orderWxRefundNumberWeek;

    private Integer orderAliPayRefundNumberWeek;

    private Integer orderRefundNumberWeek;

    /**
     * Amounts use BigDecimal, which keeps exact decimal values.
     */
    private BigDecimal orderWxAmountWeek;

    private BigDecimal orderAliPayAmountWeek;

    private BigDecimal orderAmountWeek;

    private BigDecimal orderWxRefundAmountWeek;

    private BigDecimal orderAliPayRefundAmountWeek;

    private BigDecimal orderRefundAmountWeek;
}
