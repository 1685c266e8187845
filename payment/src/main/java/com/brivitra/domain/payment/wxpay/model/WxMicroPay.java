/*
 * Value object with getters only. Its fields are set once by a public constructor, and webSocketId
 * is optional.
 */
package com.brivitra.domain.payment.wxpay.model;

import com.brivitra.domain.payment.orderpay.model.Money;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.NoArgsConstructor;

/**
 * A WeChat payment made by the buyer in WeChat (official account or mini program).
 */
@Getter
@NoArgsConstructor(access = AccessLevel.PROTECTED)
public class WxMicroPay {

    private Money amount;

    private WeiXinAccess weiXinAccess;

    private String spbillCreateIp;

    private String webSocketId;

    /**
     * The three-argument form delegates with webSocketId set to null, for callers that have no
     * socket id.
     */
    public WxMicroPay(Money amount, WeiXinAccess weiXinAccess, String spbillCreateIp) {
        this(amount, weiXinAccess, spbillCreateIp, null);
    }

    public WxMicroPay(Money amount, WeiXinAccess weiXinAccess, String spbillCreateIp, String webSocketId) {
        this.amount = amount;
        this.weiXinAccess = weiXinAccess;
        this.spbillCreateIp = spbillCreateIp;
        this.webSocketId = webSocketId;
    }
}
