/*
 * MyBatis mapper that writes a store's profit-sharing record: save inserts it, update rewrites it,
 * and deleteProfitStore removes the row that matches both the merchant and the store.
 */
package com.brivitra.domain.payment.service.pay.profit.model;

import com.brivitra.domain.merchant.model.MerchantId;
import com.brivitra.domain.merchant.model.StoreId;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface ProfitStoreRepository {

    void save(ProfitStore profitStore);

    void update(ProfitStore profitStore);

    void deleteProfitStore(@Param("merchantId") MerchantId merchantId, @Param("storeId") StoreId storeId);
}
