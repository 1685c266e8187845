package com.brivitra.polypay.common.request;

import lombok.Data;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the unpublished payment platform SDK: the aggregate authorisation of a payer, which
 * the payer's browser is sent to as a redirect URL. The platform address comes from the system
 * property polypay.authorize.url.
 */
@Data
public class AuthorizedRequest {

    public static final String AUTHORIZE_URL =
            System.getProperty("polypay.authorize.url", "http://127.0.0.1:18091/polypay/authorized");

    private String appId;
    private String nonceStr;
    private String merchantNum;
    private String payChannel;
    private String subPayChannel;
    private String callbackUrl;
    private String prepayUrl;
    private String txnAmt;
    private String orderDesc;
    private String merchantName;
    private String storeName;
    private String qrcodeId;
    private String orderNum;
    private String merchantOpenId;
    private String paymentChannel;
    private String settleType;

    /**
     * AUTHORIZE_URL followed by the fields that are set, URL-encoded, in declaration order.
     */
    public String getRedirectUrlString() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("appId", appId);
        params.put("nonceStr", nonceStr);
        params.put("merchantNum", merchantNum);
        params.put("payChannel", payChannel);
        params.put("subPayChannel", subPayChannel);
        params.put("callbackUrl", callbackUrl);
        params.put("prepayUrl", prepayUrl);
        params.put("txnAmt", txnAmt);
        params.put("orderDesc", orderDesc);
        params.put("merchantName", merchantName);
        params.put("storeName", storeName);
        params.put("qrcodeId", qrcodeId);
        params.put("orderNum", orderNum);
        params.put("merchantOpenId", merchantOpenId);
        params.put("paymentChannel", paymentChannel);
        params.put("settleType", settleType);
        StringBuilder url = new StringBuilder(AUTHORIZE_URL);
        char separator = AUTHORIZE_URL.contains("?") ? '&' : '?';
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (param.getValue() == null) {
                continue;
            }
            url.append(separator)
                    .append(param.getKey())
                    .append('=')
                    .append(URLEncoder.encode(param.getValue(), StandardCharsets.UTF_8));
            separator = '&';
        }
        return url.toString();
    }
}
