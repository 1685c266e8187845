/*
 * Read-only row with the merchant number of a MyBank signing, as SignMyBankMerchantRepository
 * fills it.
 */
package com.brivitra.domain.payment.service.pay.mybank.model;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.NoArgsConstructor;

/**
 * A merchant's MyBank signing.
 */
@Getter
@NoArgsConstructor(access = AccessLevel.PROTECTED)
public class SignMyBankMerchant {

    private String merchantNum;
}
