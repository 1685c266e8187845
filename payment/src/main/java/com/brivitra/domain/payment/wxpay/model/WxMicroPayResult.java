/*
 * Mutable result with Lombok accessors and a constructor that takes all five fields in declared
 * order: order number, trade number, app id, prepay id, error message.
 */
package com.brivitra.domain.payment.wxpay.model;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * What WeChat Pay answers to a {@link WxMicroPay}, handed back to the buyer's page: the prepay id that
 * WeChat opens under the app id, or the platform's message when it refused the trade.
 */
@Data
@AllArgsConstructor
public class WxMicroPayResult {

    private String orderNumber;

    private String tradeNo;

    private String appId;

    private String prepayId;

    private String errorMsg;
}
