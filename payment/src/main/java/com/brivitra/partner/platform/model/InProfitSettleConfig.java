/*
 * Mutable per-merchant settle row whose type codes are plain integers and whose time is a string.
 */
package com.brivitra.partner.platform.model;

import lombok.Data;

/**
 * How and when a merchant's profit shares are settled.
 */
@Data
public class InProfitSettleConfig {

    private Long id;

    private Long merchantId;

    private Integer settleType;

    private String settleTime;

    private Integer settleMentType;
}
