/*
 * Mutable result for the buyer's page. The all-argument constructor takes order number, trade
 * number, code URL and error message, in that order.
 */
package com.brivitra.domain.payment.bestpay.model;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * What BestPay answers to a {@link BestPay}, handed back to the buyer's page: the URL the BestPay app
 * opens, or the platform's message when it refused the trade.
 */
@Data
@AllArgsConstructor
public class BestPayResult {

    private String orderNumber;

    private String tradeNo;

    private String codeUrl;

    private String errorMsg;
}
