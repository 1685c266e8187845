/*
 * MyBatis mapper that finds a merchant's Lakala signing on one pay channel; the @Param names are
 * the names the mapping statement uses.
 */
package com.brivitra.domain.payment.service.pay.lakala.model;

import com.brivitra.domain.merchant.model.MerchantId;
import com.brivitra.domain.payment.orderpay.model.PayChannelId;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface LakalaMerchantSignRepository {

    LakalaMerchantSign fromMerchantId(@Param("merchantId") MerchantId merchantId,
            @Param("payChannelId") PayChannelId payChannelId);
}
