/*
 * Mutable row with one Alipay user id and one WeChat merchant id.
 */
package com.brivitra.partner.platform.model;

import lombok.Data;

/**
 * The platform accounts that receive the guide share of a profit split.
 */
@Data
public class InProfitPayConfig {

    private Long id;

    private String aliUserId;

    private String wxMerchantId;
}
