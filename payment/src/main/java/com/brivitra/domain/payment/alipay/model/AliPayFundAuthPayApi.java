/*
 * Adds two fields to the fund-authorisation payment: the caller's out auth order number, which
 * names the freeze to draw from, and a confirm mode. All five fields are fixed at construction,
 * and equality compares all of them.
 */
package com.brivitra.domain.payment.alipay.model;

import java.math.BigDecimal;

import com.brivitra.domain.payment.orderpay.model.PayOrderId;

import lombok.AccessLevel;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;

/**
 * Pays an order out of the funds that an existing Alipay authorisation order (named by the
 * caller's out auth order number) has frozen.
 */
@Getter
@EqualsAndHashCode
@NoArgsConstructor(access = AccessLevel.PROTECTED)
public class AliPayFundAuthPayApi {

    private BigDecimal orderAmount;

    private PayOrderId payOrderId;

    private String webSocketId;

    private String outAuthOrderNumber;

    /**
     * Stored as given; no values are checked here.
     */
    private String authConfirmMode;

    /**
     * The last two parameters are both Strings, so the compiler cannot catch a swap:
     * outAuthOrderNumber comes before authConfirmMode.
     */
    public AliPayFundAuthPayApi(BigDecimal orderAmount, PayOrderId payOrderId, String webSocketId,
                                String outAuthOrderNumber, String authConfirmMode) {
        this.orderAmount = orderAmount;
        this.payOrderId = payOrderId;
        this.webSocketId = webSocketId;
        this.outAuthOrderNumber = outAuthOrderNumber;
        this.authConfirmMode = authConfirmMode;
    }
}
