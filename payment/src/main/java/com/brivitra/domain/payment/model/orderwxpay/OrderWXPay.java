/*
 * Read-only record with getters only; its fields are filled by the mapper, never by a constructor.
 */
package com.brivitra.domain.payment.model.orderwxpay;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.NoArgsConstructor;

/**
 * The WeChat Pay side of a pay order: the payer's openid and WeChat's transaction id.
 */
@Getter
@NoArgsConstructor(access = AccessLevel.PROTECTED)
public class OrderWXPay {

    private String openid;

    private String transactionId;
}
