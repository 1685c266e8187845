/*
 * Settle settings set only through the constructors, with no accessors in this class. The short
 * constructor leaves id null for a config that has no id yet, and the long one carries the id of
 * an existing row. ProfitSettleConfigRepository inserts or updates these.
 */
package com.brivitra.domain.payment.service.pay.profit.model;

import com.brivitra.domain.payment.profit.model.ProfitSettleConfigId;

import lombok.AccessLevel;
import lombok.NoArgsConstructor;

/**
 * When and to whom a merchant's shares are settled.
 */
@NoArgsConstructor(access = AccessLevel.PROTECTED)
public class ProfitSettleConfig {

    private ProfitSettleConfigId id;

    private Long merchantId;

    private Integer settleType;

    /**
     * Kept as a string and not parsed here.
     */
    private String settleTime;

    private Integer settleMentType;

    public ProfitSettleConfig(Long merchantId, Integer settleType, String settleTime, Integer settleMentType) {
        this(null, merchantId, settleType, settleTime, settleMentType);
    }

    public ProfitSettleConfig(ProfitSettleConfigId id, Long merchantId, Integer settleType, String settleTime,
            Integer settleMentType) {
        this.id = id;
        this.merchantId = merchantId;
        this.settleType = settleType;
        this.settleTime = settleTime;
        this.settleMentType = settleMentType;
    }
}
