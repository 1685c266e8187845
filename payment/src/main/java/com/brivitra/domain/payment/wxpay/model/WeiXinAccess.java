/*
 * Mutable pair of a WeChat buyer openid and a sub app id, with Lombok accessors.
 */
package com.brivitra.domain.payment.wxpay.model;

import lombok.Data;

/**
 * Who pays with WeChat: the buyer's openid under the merchant's sub app id.
 */
@Data
public class WeiXinAccess {

    private String subOpenid;

    private String subAppid;
}
