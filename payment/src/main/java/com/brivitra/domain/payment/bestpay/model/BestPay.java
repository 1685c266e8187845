/*
 * A BestPay payment request carrying the amount, the client IP and a note, optionally bound to a
 * websocket. Its fields are set only by the constructors.
 */
package com.brivitra.domain.payment.bestpay.model;

import com.brivitra.domain.payment.orderpay.model.Money;
import com.brivitra.domain.payment.orderpay.model.SpbillCreateIp;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.NoArgsConstructor;

/**
 * A BestPay (翼支付) payment made by the buyer.
 */
@Getter
@NoArgsConstructor(access = AccessLevel.PROTECTED)
public class BestPay {

    private Money amount;

    private SpbillCreateIp spbillCreateIp;

    private String note;

    private String webSocketId;

    /**
     * The three-argument form leaves webSocketId null.
     */
    public BestPay(Money amount, SpbillCreateIp spbillCreateIp, String note) {
        this(amount, spbillCreateIp, note, null);
    }

    /**
     * Nothing is validated; nulls are stored as given.
     */
    public BestPay(Money amount, SpbillCreateIp spbillCreateIp, String note, String webSocketId) {
        this.amount = amount;
        this.spbillCreateIp = spbillCreateIp;
        this.note = note;
        this.webSocketId = webSocketId;
    }
}
