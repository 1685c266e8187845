package com.brivitra.domain.payment.bestpay.model;

/**
 * What BestPay answers to a {@link BestPay}, handed back to the buyer's page.
 */
public class BestPayResult {
}
