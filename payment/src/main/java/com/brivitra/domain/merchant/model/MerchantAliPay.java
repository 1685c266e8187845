/*
 * Read-only value holding the merchant's Alipay user id and a goods description, exposed through
 * Lombok getters.
 */
package com.brivitra.domain.merchant.model;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.NoArgsConstructor;

/**
 * The merchant's Alipay account.
 */
@Getter
@NoArgsConstructor(access = AccessLevel.PROTECTED)
public class MerchantAliPay {

    private String aliUserId;

    private String goodsDescription;
}
