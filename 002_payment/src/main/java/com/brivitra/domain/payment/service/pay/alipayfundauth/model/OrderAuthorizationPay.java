package com.brivitra.domain.payment.service.pay.alipayfundauth.model;

import com.brivitra.domain.payment.alipay.model.OrderAuthorizationPayId;

import java.math.BigDecimal;
import java.util.Date;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.NoArgsConstructor;

/**
 * An Alipay fund authorisation: the amount frozen on the buyer's account and what has been thawed.
 */
@Getter
@NoArgsConstructor(access = AccessLevel.PROTECTED)
public class OrderAuthorizationPay {

    private OrderAuthorizationPayId id;

    private String aliAuthOrderNumber;

    private BigDecimal freezeAmount;

    private BigDecimal thawAmount;

    private Date freezeTime;

    private Date thawTime;
}
