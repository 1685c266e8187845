/*
 * A store's sharing settings, set only through the constructors and with no accessors in this
 * class. The short constructor chains to the long one with a null id. Ratios and the flag are
 * boxed types, so any of them can be null.
 */
package com.brivitra.domain.payment.service.pay.profit.model;

import com.brivitra.domain.payment.profit.model.ProfitStoreId;

import lombok.AccessLevel;
import lombok.NoArgsConstructor;

/**
 * A store's sharing settings: whether a guide takes part, the guide and management ratios (percent)
 * and the store's receiving accounts.
 */
@NoArgsConstructor(access = AccessLevel.PROTECTED)
public class ProfitStore {

    private ProfitStoreId id;

    private Long merchantId;

    private Long storeId;

    /**
     * An Integer code rather than a boolean, and null when not given.
     */
    private Integer guideFlag;

    private Float guideRatio;

    private Float manageRatio;

    /**
     * The store's receiving accounts. aliUserId and personalWechatId match the account kinds that
     * a ProfitReceiver carries.
     */
    private String payee;

    private String aliUserId;

    private String personalWechatId;

    /**
     * Delegates with a null id, for settings that have no id yet.
     */
    public ProfitStore(Long merchantId, Long storeId, Integer guideFlag, Float guideRatio, Float manageRatio,
            String payee, String aliUserId, String personalWechatId) {
        this(null, merchantId, storeId, guideFlag, guideRatio, manageRatio, payee, aliUserId, personalWechatId);
    }

    public ProfitStore(ProfitStoreId id, Long merchantId, Long storeId, Integer guideFlag, Float guideRatio,
            Float manageRatio, String payee, String aliUserId, String personalWechatId) {
        this.id = id;
        this.merchantId = merchantId;
        this.storeId = storeId;
        this.guideFlag = guideFlag;
        this.guideRatio = guideRatio;
        this.manageRatio = manageRatio;
        this.payee = payee;
        this.aliUserId = aliUserId;
        this.personalWechatId = personalWechatId;
    }
}
