package com.brivitra.payment.query.order.dto.merchant.order;

import java.math.BigDecimal;

import lombok.Data;
import lombok.ToString;

/**
 * 商户端日统计
 *
 */
@Data
@ToString
public class MerchantOrderByTimeStatisticsDTO {

    /**
     * 支付笔数
     */
    private Integer orderNumber;

    /**
     * 支付金额（实收）
     */
    private BigDecimal orderAmount;

    /**
     * 退款笔数
     */
    private Integer refundNumber;

    /**
     * 退款金额（实退）
     */
    private BigDecimal refundAmount;

}
