/*
 * Read-only value holding the merchant's WeChat Pay subMchId, exposed through a Lombok getter.
 */
package com.brivitra.domain.merchant.model;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.NoArgsConstructor;

/**
 * The merchant's WeChat Pay account.
 */
@Getter
@NoArgsConstructor(access = AccessLevel.PROTECTED)
public class MerchantWxPay {

    private String subMchId;
}
