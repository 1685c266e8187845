/*
 * Input of a freeze: the merchant user, the terminal code, the buyer's auth code and the amount.
 * The freeze service requires totalFee and merchantUserId.
 */
package com.brivitra.domain.payment.service.pay.alipayfundauth.service.model;

import java.math.BigDecimal;

import lombok.Data;

/**
 * A freeze request. Filled from the command by matching property names.
 */
@Data
public class FreezeAliPayFundAuth {

    private Long merchantUserId;

    /**
     * The pay terminal code.
     */
    private Integer channel;

    private String authCode;

    private BigDecimal totalFee;
}
