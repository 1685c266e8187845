/*
 * Read-only holder of a WeChat Pay service provider's app id and secret, with getters only and a
 * protected no-argument constructor.
 */
package com.brivitra.domain.payment.service.pay.wxpay.model;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.NoArgsConstructor;

/**
 * WeChat Pay service-provider credentials that a merchant pays through.
 */
@Getter
@NoArgsConstructor(access = AccessLevel.PROTECTED)
public class WxPayServiceProvider {

    private String appId;

    private String appSecret;
}
