/*
 * Mutable data holder with Lombok getters and setters, so property binding can fill outTradeNo and
 * webSocketId.
 */
package com.brivitra.domain.payment.bestpay.model;

import lombok.Data;

/**
 * BestPay's notice of a pay result for an order created by a merchant system. Filled from the
 * callback command by property name.
 */
@Data
public class BestPayCallbackConfirm {

    private String outTradeNo;

    private String webSocketId;
}
