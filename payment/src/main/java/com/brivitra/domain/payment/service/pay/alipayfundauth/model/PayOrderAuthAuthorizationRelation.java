/*
 * Pairs a pay order id with a fund authorisation id. The public constructor sets both once, and
 * the class has no getters or setters; the protected no-argument constructor leaves both null.
 */
package com.brivitra.domain.payment.service.pay.alipayfundauth.model;

import com.brivitra.domain.payment.alipay.model.OrderAuthorizationPayId;
import com.brivitra.domain.payment.orderpay.model.PayOrderId;

import lombok.AccessLevel;
import lombok.NoArgsConstructor;

/**
 * Links a pay order to the fund authorisation it settles against.
 */
@NoArgsConstructor(access = AccessLevel.PROTECTED)
public class PayOrderAuthAuthorizationRelation {

    private PayOrderId orderId;

    private OrderAuthorizationPayId orderAuthorizationPayId;

    public PayOrderAuthAuthorizationRelation(PayOrderId orderId, OrderAuthorizationPayId orderAuthorizationPayId) {
        this.orderId = orderId;
        this.orderAuthorizationPayId = orderAuthorizationPayId;
    }
}
