/*
 * Mutable Lombok data holder for an Alipay micro-pay answer. The all-argument constructor takes
 * order number, trade number and error message, in that order.
 */
package com.brivitra.domain.payment.alipay.model;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * What Alipay answers to an {@link AliMicroPay}, handed back to the buyer's page: the trade number the
 * Alipay app pays, or the platform's message when it refused the trade.
 */
@Data
@AllArgsConstructor
public class AliMicroPayResult {

    private String orderNumber;

    private String tradeNo;

    private String errorMsg;
}
