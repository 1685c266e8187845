/*
 * MyBatis mapper for profit orders: it loads one by id, lists a store's orders that are still open
 * or have failed, lists every pending order, and writes changes back.
 */
package com.brivitra.domain.payment.service.pay.profit.model;

import com.brivitra.domain.merchant.model.MerchantId;
import com.brivitra.domain.merchant.model.StoreId;
import com.brivitra.domain.payment.profit.model.ProfitOrderId;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface ProfitOrderRepository {

    ProfitOrder fromId(ProfitOrderId id);

    /**
     * The store's orders that are still being shared (PROFITING) or failed (PROFIT_FAIL).
     */
    List<ProfitOrder> findProfitingOrderList(@Param("merchantId") MerchantId merchantId,
            @Param("storeId") StoreId storeId);

    /**
     * Every order still waiting to be shared (PROFITING).
     */
    List<ProfitOrder> queryProfitingOrderList();

    /**
     * Writes back a ProfitOrder, including the split fields filled in through its setters.
     */
    void update(ProfitOrder profitOrder);
}
