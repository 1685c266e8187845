/*
 * Mutable row with Lombok accessors; merchantId is a bare Long rather than a MerchantId.
 */
package com.brivitra.partner.platform.model;

import lombok.Data;

import java.util.Date;

/**
 * An application (appid + appsecret) a merchant uses to call the open API.
 */
@Data
public class InMerchantApplication {

    private Long id;

    private Long merchantId;

    private String appid;

    private String appsecret;

    private Byte status;

    private Date createTime;
}
