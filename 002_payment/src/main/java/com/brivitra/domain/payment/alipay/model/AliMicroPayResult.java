package com.brivitra.domain.payment.alipay.model;

/**
 * What Alipay answers to an {@link AliMicroPay}, handed back to the buyer's page.
 */
public class AliMicroPayResult {
}
