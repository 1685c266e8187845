package com.brivitra.domain.payment.service.pay.profit.service;

import com.brivitra.domain.merchant.model.MerchantId;
import com.brivitra.domain.merchant.model.StoreId;
import com.brivitra.domain.payment.execption.ProfitSharingBaseException;
import com.brivitra.domain.payment.service.pay.profit.model.ProfitConfigRepository;
import com.brivitra.partner.platform.model.InProfitPayConfig;
import com.brivitra.partner.platform.model.InProfitSettleConfig;
import com.brivitra.partner.platform.model.InProfitStore;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Hands out the sharing settings: a store's split, the platform account that receives guide
 * shares, and a merchant's settlement.
 */
@Service
public class ProfitService {

    @Autowired
    private ProfitConfigRepository profitConfigRepository;

    /**
     * A store that is to be shared must have its settings; without them no split can be made.
     */
    public InProfitStore fromMerchantIdAndStoreId(MerchantId merchantId, StoreId storeId) {
        InProfitStore profitStore = profitConfigRepository.profitStoreOf(merchantId, storeId);
        if (profitStore == null) {
            throw new ProfitSharingBaseException("门店未配置分账信息");
        }
        return profitStore;
    }

    public InProfitPayConfig findProfitPayConfig() {
        InProfitPayConfig payConfig = profitConfigRepository.profitPayConfig();
        if (payConfig == null) {
            throw new ProfitSharingBaseException("平台分账账户未配置");
        }
        return payConfig;
    }

    /**
     * Null when the merchant has no settle config.
     */
    public InProfitSettleConfig fromMerchantId(MerchantId merchantId) {
        return profitConfigRepository.profitSettleConfigOf(merchantId);
    }
}
