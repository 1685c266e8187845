/*
 * Holds one of three configuration shapes, chosen by constructor: an app id with a secret, an app
 * id with Alipay keys and sign type, or only a redirect URL. Fields the chosen constructor does
 * not set stay null, and payChannelId is set only through its setter.
 */
package com.brivitra.payment.application.result;

import com.brivitra.domain.payment.orderpay.model.PayChannelId;
import lombok.Data;

@Data
public class PublicConfigResult {
    private String appId;
    private String secret;
    private String aliKey;
    private String publicKey;
    private String signType;
    private String redirectUrl;
    private PayChannelId payChannelId;

    public PublicConfigResult(String appId, String secret) {
        this.appId = appId;
        this.secret = secret;
    }

    public PublicConfigResult(String appId, String aliKey, String publicKey, String signType) {
        this.appId = appId;
        this.aliKey = aliKey;
        this.publicKey = publicKey;
        this.signType = signType;
    }

    public PublicConfigResult(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }
}
