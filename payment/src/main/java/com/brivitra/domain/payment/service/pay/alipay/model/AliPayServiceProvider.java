/*
 * Read-only holder of an Alipay service provider's app id, key, public key and sign type, with
 * getters only and a protected no-argument constructor.
 */
package com.brivitra.domain.payment.service.pay.alipay.model;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.NoArgsConstructor;

/**
 * Alipay service-provider credentials that a merchant pays through.
 */
@Getter
@NoArgsConstructor(access = AccessLevel.PROTECTED)
public class AliPayServiceProvider {

    private String appid;

    private String aliKey;

    private String publicKey;

    private String signType;
}
