/*
 * Write-only MyBank detail row of a pay order, built once through the full constructor and handed
 * to OrderMybankPayRepository.save. It has no getters or setters, so no Java code changes its
 * values after construction.
 */
package com.brivitra.domain.payment.service.pay.mybank.model;

import com.brivitra.domain.payment.orderpay.model.PayOrderId;

import java.math.BigDecimal;

import lombok.AccessLevel;
import lombok.NoArgsConstructor;

/**
 * The MyBank details of a pay order: the caller's order numbers, the pay channel description, the
 * fee, the bank's trade number once known and the paying device's IP.
 */
@NoArgsConstructor(access = AccessLevel.PROTECTED)
public class OrderMybankPay {

    private PayOrderId orderId;

    private String outOrderNum;

    private String merOrderNo;

    private String payChlDesc;

    private BigDecimal feeAmount;

    private String tradeNo;

    private String deviceIp;

    /**
     * Every argument is stored as given, with no checks, so tradeNo and deviceIp can be null when
     * the caller does not have them yet.
     */
    public OrderMybankPay(PayOrderId orderId, String outOrderNum, String merOrderNo, String payChlDesc,
            BigDecimal feeAmount, String tradeNo, String deviceIp) {
        this.orderId = orderId;
        this.outOrderNum = outOrderNum;
        this.merOrderNo = merOrderNo;
        this.payChlDesc = payChlDesc;
        this.feeAmount = feeAmount;
        this.tradeNo = tradeNo;
        this.deviceIp = deviceIp;
    }
}
