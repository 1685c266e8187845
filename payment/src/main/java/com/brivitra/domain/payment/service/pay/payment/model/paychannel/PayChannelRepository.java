/*
 * MyBatis mapper that finds a merchant's PayChannel by pay entry, pay type and merchant. Both
 * queries take the same three keys, and the @Param names are the names the mapped SQL binds them
 * by.
 */
package com.brivitra.domain.payment.service.pay.payment.model.paychannel;

import com.brivitra.domain.merchant.model.MerchantId;
import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.domain.shared.model.PayType;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface PayChannelRepository {

    /**
     * Takes the same keys as payChannelIsSign, which documents the null it returns for an unsigned
     * entry and type.
     */
    PayChannel selectByPayEntryPayTypeMerchantId(@Param("payEntry") PayEntry payEntry, @Param("payType") PayType payType,
                                                 @Param("merchantId") MerchantId merchantId);

    /**
     * @return the channel, or null when the merchant has not signed this entry and type
     */
    PayChannel payChannelIsSign(@Param("payEntry") PayEntry payEntry, @Param("payType") PayType payType,
                                @Param("merchantId") MerchantId merchantId);
}
