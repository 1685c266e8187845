/*
 * Row-shaped holder for the Alipay result of one pay order; Lombok @Data generates its accessors,
 * equals and hashCode, and orderId refers to the pay order it belongs to.
 */
package com.brivinia.partner.platform.model;

import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;

/**
 * The Alipay side of a pay order; tradeNo is Alipay's trade number.
 */
@Data
public class AgentAlipayOrder {

    private Long id;

    private Long orderId;

    private String tradeNo;

    private String outTradeNo;

    private String buyerLogonId;

    private String buyerUserId;

    private BigDecimal totalAmount;

    private BigDecimal receiptAmount;

    private String tradeStatus;

    private Date gmtPayment;

    private Date createTime;
}
