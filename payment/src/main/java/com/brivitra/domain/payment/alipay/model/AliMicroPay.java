/*
 * Immutable value for an Alipay payment request: the amount, the buyer's Alipay user id and a
 * webSocketId, set only through the public constructor.
 */
package com.brivitra.domain.payment.alipay.model;

import com.brivitra.domain.payment.orderpay.model.Money;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.NoArgsConstructor;

/**
 * An Alipay payment made by the buyer in the Alipay app (the buyer is known by the Alipay user id).
 */
@Getter
@NoArgsConstructor(access = AccessLevel.PROTECTED)
public class AliMicroPay {

    private Money amount;

    private String aliUserId;

    private String webSocketId;

    /**
     * Stores the arguments as given without any checks, so any of them may be null.
     */
    public AliMicroPay(Money amount, String aliUserId, String webSocketId) {
        this.amount = amount;
        this.aliUserId = aliUserId;
        this.webSocketId = webSocketId;
    }
}
