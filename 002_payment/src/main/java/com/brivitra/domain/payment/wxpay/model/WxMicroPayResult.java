package com.brivitra.domain.payment.wxpay.model;

/**
 * What WeChat Pay answers to a {@link WxMicroPay}, handed back to the buyer's page.
 */
public class WxMicroPayResult {
}
