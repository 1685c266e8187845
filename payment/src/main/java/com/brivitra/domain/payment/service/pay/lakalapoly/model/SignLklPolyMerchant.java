/*
 * Read-only merchant number of a Lakala poly signing, with only a getter and a protected
 * no-argument constructor.
 */
package com.brivitra.domain.payment.service.pay.lakalapoly.model;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.NoArgsConstructor;

/**
 * A merchant's Lakala poly signing.
 */
@Getter
@NoArgsConstructor(access = AccessLevel.PROTECTED)
public class SignLklPolyMerchant {

    private String merchantNum;
}
