package com.brivitra.payment.query.order.dto.app.order;

import lombok.Data;
import lombok.ToString;

import java.math.BigDecimal;

/**
 * Description: 门店流水详情
 */
@Data
@ToString
public class AppStoreOrderFlowDto {

    //总记录数
    private Integer totalOrderCount;

    //收款金额
    private BigDecimal totalAmount;

    //退款金额
    private BigDecimal refundAmount;

    //门店id
    private Long storeId;

    //门店名称
    private String storeName;

    //门店logo
    private String storeUrl;
}
