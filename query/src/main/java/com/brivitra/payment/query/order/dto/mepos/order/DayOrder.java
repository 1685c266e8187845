package com.brivitra.payment.query.order.dto.mepos.order;

import com.fasterxml.jackson.annotation.JsonInclude;
import lombok.Data;

import java.math.BigDecimal;

/**
 * <p>
 * 日订单金额数量
 * </p>
 **/
@Data
@JsonInclude(JsonInclude.Include.NON_NULL)
public class DayOrder {
    /**微信-当日订单数*/
    private Integer orderWxAmountNumberDay;

    /**支付宝-当日订单数*/
    private Integer orderAliPayAmountNumberDay;

    /**总-当日订单数*/
    private Integer orderAmountNumberDay;

    /**微信-当日退款数*/
    private Integer orderWxRefundNumberDay;

    /**支付宝-当日退款数*/
    private Integer orderAliPayRefundNumberDay;

    /**总-当日退款数*/
    private Integer orderRefundNumberDay;

    /**微信-当日订单总金额*/
    private BigDecimal orderWxAmountDay;

    /**支付宝-当日订单总金额*/
    private BigDecimal orderAliPayAmountDay;

    /**总-当日订单金额*/
    private BigDecimal orderAmountDay;

    /**微信-当日退款总金额*/
    private BigDecimal orderWxRefundAmountDay;

    /**支付宝-当日退款总金额*/
    private BigDecimal orderAliPayRefundAmountDay;

    /**总-当日退款总金额*/
    private BigDecimal orderRefundAmountDay;
}
