/*
 * Plain Lombok @Data holder; refundId refers to the refund and merchantId to the merchant that
 * supplied outRefundNo.
 */
package com.brivinia.partner.platform.model;

import lombok.Data;

import java.util.Date;

/**
 * Links a refund to the out_refund_no of the merchant system that asked for it.
 */
@Data
public class AgentOrderRefundThird {

    private Long id;

    private Long refundId;

    private Long merchantId;

    private String outRefundNo;

    private Date createTime;
}
