package com.brivitra.payment.query.order.dto.app.order;

import lombok.Data;

import java.math.BigDecimal;

/**
 * Description: 商户流水
 */
@Data
public class AppOrderFlowDto {

    //总记录数
    private Integer totalOrderCount;

    //收款金额
    private BigDecimal totalAmount;

    //退款金额
    private BigDecimal refundAmount;

    //实际到账
    private BigDecimal realPayAmount;

    //优惠金额
    private BigDecimal discountAmount;


}
