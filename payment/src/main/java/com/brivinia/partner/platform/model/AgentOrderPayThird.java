/*
 * Plain Lombok @Data holder with no behaviour of its own; orderId refers to the pay order and
 * merchantId to the merchant whose outTradeNo it stores.
 */
package com.brivinia.partner.platform.model;

import lombok.Data;

import java.util.Date;

/**
 * Links a pay order to the out_trade_no (and appid) of the merchant system that placed it.
 */
@Data
public class AgentOrderPayThird {

    private Long id;

    private Long orderId;

    private Long merchantId;

    private String outTradeNo;

    private String appid;

    private Date createTime;
}
