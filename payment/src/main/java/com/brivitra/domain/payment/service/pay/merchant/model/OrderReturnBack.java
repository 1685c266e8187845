/*
 * Record that pairs a pay order with the merchant URL its pay result is posted to. It carries a
 * delivery status that starts pending and changes only through setStatus.
 */
package com.brivitra.domain.payment.service.pay.merchant.model;

import com.brivitra.domain.payment.orderpay.model.PayOrderId;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.NoArgsConstructor;

/**
 * Where the pay result of an order is posted. Status 0 means the notification was delivered,
 * 1 that it is still to be delivered.
 */
@Getter
@NoArgsConstructor(access = AccessLevel.PROTECTED)
public class OrderReturnBack {

    /**
     * Only the pending code has a constant here; the delivered code 0 is passed in through
     * setStatus.
     */
    private static final byte PENDING = 1;

    private PayOrderId payOrderId;

    private CallbackUrl callbackUrl;

    private Byte status;

    public OrderReturnBack(PayOrderId payOrderId, CallbackUrl callbackUrl) {
        this.payOrderId = payOrderId;
        this.callbackUrl = callbackUrl;
        // Every record built through this constructor starts pending, whatever the caller knows
        // about delivery.
        this.status = PENDING;
    }

    public void setStatus(Byte status) {
        this.status = status;
    }
}
