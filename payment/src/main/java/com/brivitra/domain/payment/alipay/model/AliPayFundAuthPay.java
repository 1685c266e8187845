/*
 * An immutable request to pay an order from frozen funds. Its three fields are set once by the
 * constructor and only read through getters, and equality compares all three.
 */
package com.brivitra.domain.payment.alipay.model;

import java.math.BigDecimal;

import com.brivitra.domain.payment.orderpay.model.PayOrderId;

import lombok.AccessLevel;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;

/**
 * Pays an order out of the funds frozen for it by Alipay fund authorisation.
 */
@Getter
@EqualsAndHashCode
@NoArgsConstructor(access = AccessLevel.PROTECTED)
public class AliPayFundAuthPay {

    private BigDecimal orderAmount;

    private PayOrderId payOrderId;

    /**
     * A plain string, not wrapped in WebSocketId.
     */
    private String webSocketId;

    /**
     * No argument is checked, so null amounts or ids are stored as given.
     */
    public AliPayFundAuthPay(BigDecimal orderAmount, PayOrderId payOrderId, String webSocketId) {
        this.orderAmount = orderAmount;
        this.payOrderId = payOrderId;
        this.webSocketId = webSocketId;
    }
}
