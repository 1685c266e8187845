/*
 * Read-only record with only a protected constructor and getters, so its two fields are filled by
 * its mapper.
 */
package com.brivitra.domain.payment.model.orderAliPay;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.NoArgsConstructor;

/**
 * The Alipay side of a pay order: the buyer and Alipay's trade number.
 */
@Getter
@NoArgsConstructor(access = AccessLevel.PROTECTED)
public class OrderAliPay {

    private String buyerUserId;

    private String tradeNo;
}
