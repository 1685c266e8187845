/*
 * Holds one month's order statistics as counts and amounts, split into WeChat, Alipay and combined
 * figures. Lombok generates the accessors, and Jackson leaves null fields out of the JSON.
 */
package com.brivitra.payment.query.order.dto.mepos.order;

import com.fasterxml.jackson.annotation.JsonInclude;
import lombok.Data;

import java.math.BigDecimal;

@Data
@JsonInclude(JsonInclude.Include.NON_NULL)
public class MonthOrder {

    /**
     * 本月微信/支付宝笔数
     */
    private Integer orderWxAmountNumberMonth;
    private Integer orderAliPayAmountNumberMonth;
    private Integer orderAmountNumberMonth;

    /**
     * 本月退款笔数
     */
    private Integer orderWxRefundNumberMonth;
    private Integer orderAliPayRefundNumberMonth;
    private Integer orderRefundNumberMonth;

    /**
     * 本月收入
     */
    private BigDecimal orderWxAmountMonth;
    private BigDecimal orderAliPayAmountMonth;
    /**
     * Amounts are BigDecimal, so money values keep exact decimal digits instead of binary
     * floating-point rounding.
     */
    private BigDecimal orderAmountMonth;

    /**
     * 本月退款
     */
    private BigDecimal OrderWxRefundAmountMonth;
    private BigDecimal orderAliPayRefundAmountMonth;
    private BigDecimal orderRefundAmountMonth;
}
