/*
 * Plain Lombok @Data holder for WeChat's reply about one pay order; orderId refers to the pay
 * order, transactionId is WeChat's own number and outTradeNo the merchant-side one.
 */
package com.brivinia.partner.platform.model;

import lombok.Data;

import java.util.Date;

/**
 * The WeChat Pay side of a pay order. type is WeChat's trade type (e.g. "NATIVE", "JSAPI",
 * "MICROPAY"), bankType its bank code; isSubscribe/subIsSubscribe are "Y"/"N"; fees are in fen.
 */
@Data
public class AgentWXPayOrder {

    private Long id;

    private Long orderId;

    private String appid;

    private String mchId;

    private String subMchId;

    private String openid;

    private String isSubscribe;

    private String subIsSubscribe;

    private String type;

    private String bankType;

    /**
     * Integer amounts in fen, so 1250 means 12.50 yuan; totalFee is the order total and cashFee
     * the part paid in cash.
     */
    private Integer totalFee;

    private String feeType;

    private Integer cashFee;

    private String cashFeeType;

    private String transactionId;

    private String outTradeNo;

    private String returnMsg;

    private Date timeEnd;

    private Date createTime;
}
