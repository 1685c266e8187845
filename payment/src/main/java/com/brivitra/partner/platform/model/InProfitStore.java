/*
 * Mutable per-store split row holding the guide and manage ratios as Float, the payee, and its
 * Alipay and personal WeChat ids.
 */
package com.brivitra.partner.platform.model;

import lombok.Data;

/**
 * A store's profit-sharing setup. guideFlag 0 means the guide takes no part in the split.
 */
@Data
public class InProfitStore {

    private Long id;

    private Long merchantId;

    private Long storeId;

    private Integer guideFlag;

    private Float guideRatio;

    private Float manageRatio;

    private String payee;

    private String aliUserId;

    private String personalWechatId;
}
