/*
 * MyBatis mapper for the sharing settings rows. It reads a store's row by merchant and store, a
 * single pay config that takes no key, and a merchant's settle config.
 */
package com.brivitra.domain.payment.service.pay.profit.model;

import com.brivitra.domain.merchant.model.MerchantId;
import com.brivitra.domain.merchant.model.StoreId;
import com.brivitra.partner.platform.model.InProfitPayConfig;
import com.brivitra.partner.platform.model.InProfitSettleConfig;
import com.brivitra.partner.platform.model.InProfitStore;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * Reads the sharing settings rows that ProfitService hands out.
 */
@Mapper
public interface ProfitConfigRepository {

    InProfitStore profitStoreOf(@Param("merchantId") MerchantId merchantId, @Param("storeId") StoreId storeId);

    InProfitPayConfig profitPayConfig();

    InProfitSettleConfig profitSettleConfigOf(MerchantId merchantId);
}
