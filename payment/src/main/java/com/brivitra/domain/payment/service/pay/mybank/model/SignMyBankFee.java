/*
 * Read-only fee signing row loaded by SignMyBankFeeRepository; feeType has only a getter.
 */
package com.brivitra.domain.payment.service.pay.mybank.model;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.NoArgsConstructor;

/**
 * A merchant's MyBank fee signing. Fee type "01" settles T+0, "02" settles T+1.
 */
@Getter
@NoArgsConstructor(access = AccessLevel.PROTECTED)
public class SignMyBankFee {

    private String feeType;
}
