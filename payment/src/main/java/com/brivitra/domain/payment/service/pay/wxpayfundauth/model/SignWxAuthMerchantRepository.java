/*
 * MyBatis mapper for fund-auth signing records. It looks a record up by merchant or by id and
 * writes back its state after a change such as applied.
 */
package com.brivitra.domain.payment.service.pay.wxpayfundauth.model;

import com.brivitra.domain.merchant.model.MerchantId;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface SignWxAuthMerchantRepository {

    /**
     * Returns null when the merchant has no signing record.
     */
    SignWxAuthMerchant fromMerchantId(MerchantId merchantId);

    /**
     * Returns null for an unknown id.
     */
    SignWxAuthMerchant fromId(Long id);

    /**
     * Writes the signing state.
     */
    void update(SignWxAuthMerchant signWxAuthMerchant);
}
