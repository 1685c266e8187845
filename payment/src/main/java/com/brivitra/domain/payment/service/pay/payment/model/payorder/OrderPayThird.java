/*
 * Persisted link from a pay order to the merchant system's out trade number and optional app id.
 * OrderPayThirdRepository looks the link up from either side.
 */
package com.brivitra.domain.payment.service.pay.payment.model.payorder;

import com.brivitra.domain.payment.orderpay.model.Appid;
import com.brivitra.domain.payment.orderpay.model.OutTradeNo;
import com.brivitra.domain.payment.orderpay.model.PayOrderId;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.NoArgsConstructor;

/**
 * Links an order to the order number (and app id) of the merchant system that created it.
 */
@Getter
@NoArgsConstructor(access = AccessLevel.PROTECTED)
public class OrderPayThird {

    private PayOrderId payOrderId;

    private OutTradeNo outTradeNo;

    private Appid appid;

    public OrderPayThird(PayOrderId payOrderId, OutTradeNo outTradeNo) {
        // The two-argument form leaves appid null.
        this(payOrderId, outTradeNo, null);
    }

    public OrderPayThird(PayOrderId payOrderId, OutTradeNo outTradeNo, Appid appid) {
        this.payOrderId = payOrderId;
        this.outTradeNo = outTradeNo;
        this.appid = appid;
    }
}
