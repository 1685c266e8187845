/*
 * Carries profit order statistics, which ProfitOrderDalMapper returns both as one overall total
 * and as per-store rows, with counts and BigDecimal money totals.
 */
package com.brivitra.payment.query.profit.dto;

import lombok.Data;

import java.math.BigDecimal;

/**
 * Lombok generates the accessors; every field is a wrapper type, so an unset count or total stays
 * null rather than zero.
 */
@Data
public class ProfitOrderCountDto {

    /**
     * 门店ID
     */
    private Long storeId;

    /**
     * 门店名称
     */
    private String storeName;

    /**
     * 订单数量
     */
    private Integer orderCount;

    /**
     * 分润订单数量
     */
    private Integer profitCount;

    /**
     * 订单交易总金额
     */
    private BigDecimal orderAmount;

    /**
     * 退款总金额
     */
    private BigDecimal refundAmount;

    /**
     * 实收金额
     */
    private BigDecimal receiptsAmount;

    /**
     * 不参与分润订单金额
     */
    private BigDecimal noprofitAmount;

    /**
     * 分润总额
     */
    private BigDecimal profitTotalAmount;

    /**
     * 引导佣金盈利
     */
    private BigDecimal guideAmount;

    /**
     * 管理佣金盈利
     */
    private BigDecimal manageAmount;
}
