/*
 * Read-only: it has getters only, and the protected no-argument constructor is the only
 * constructor.
 */
package com.brivitra.domain.payment.service.pay.lakala.model;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.NoArgsConstructor;

/**
 * A merchant's Lakala signing on a pay channel: the app id, merchant number and secret the
 * platform issued.
 */
@Getter
@NoArgsConstructor(access = AccessLevel.PROTECTED)
public class LakalaMerchantSign {

    private String customerAppId;

    private String mchId;

    private String customerSecret;
}
