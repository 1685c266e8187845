/*
 * Lombok @Data supplies the getters, setters, equals and hashCode for one receiver's share of a
 * split.
 */
package com.brivitra.domain.payment.service.pay.profit.entity;

import java.math.BigDecimal;

import lombok.Data;

/**
 * One receiver of a profit-sharing split. type is "PERSONAL_WECHATID" or "MERCHANT_ID"; account is
 * the WeChat account and aliUserId the Alipay account of that receiver.
 */
@Data
public class ProfitReceiver {

    private String type;

    private String account;

    private String aliUserId;

    /**
     * This receiver's part of the split.
     */
    private BigDecimal amount;

    private Integer businessType;
}
