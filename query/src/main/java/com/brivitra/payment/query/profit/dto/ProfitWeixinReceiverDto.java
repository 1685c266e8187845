/*
 * One receiver row of a merchant and store, with its account, name, relation type and an integer
 * status.
 */
package com.brivitra.payment.query.profit.dto;

import lombok.Data;

import java.util.Date;

/**
 * 微信分账接收方详情. type is WeChat's receiver type (MERCHANT_ID or PERSONAL_OPENID).
 */
@Data
public class ProfitWeixinReceiverDto {

    private Long id;

    private Long merchantId;

    private Long storeId;

    private String type;

    private String account;

    private String name;

    private String relationType;

    private Integer status;

    private Date createTime;
}
