/*
 * Links a pay order to its Lakala poly details. The order id is fixed at construction, while the
 * four details can be replaced later.
 */
package com.brivitra.domain.payment.service.pay.lakalapoly.model;

import com.brivitra.domain.payment.orderpay.model.PayOrderId;

import lombok.AccessLevel;
import lombok.NoArgsConstructor;

/**
 * The Lakala poly details of a pay order: the caller's order numbers, the pay channel description
 * and the platform's trade number once known.
 */
@NoArgsConstructor(access = AccessLevel.PROTECTED)
public class OrderLbfPolyPay {

    private PayOrderId orderId;

    private String outOrderNum;

    private String merOrderNo;

    private String payChlDesc;

    private String tradeNo;

    public OrderLbfPolyPay(PayOrderId orderId, String outOrderNum, String merOrderNo, String payChlDesc,
            String tradeNo) {
        this.orderId = orderId;
        // Delegates, so construction and later edits set the same four fields in the same way.
        editOrderLbfPolyPay(outOrderNum, merOrderNo, payChlDesc, tradeNo);
    }

    /**
     * Replaces all four at once: a null argument clears its field, so a caller must pass the
     * current value to keep one.
     */
    public void editOrderLbfPolyPay(String outOrderNum, String merOrderNo, String payChlDesc, String tradeNo) {
        this.outOrderNum = outOrderNum;
        this.merOrderNo = merOrderNo;
        this.payChlDesc = payChlDesc;
        this.tradeNo = tradeNo;
    }
}
