/*
 * MyBatis mapper that loads a merchant's SignLklPolyMerchant record by its MerchantId.
 */
package com.brivitra.domain.payment.service.pay.lakalapoly.model;

import com.brivitra.domain.merchant.model.MerchantId;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface SignLklPolyMerchantRepository {

    SignLklPolyMerchant fromMerchant(MerchantId merchantId);
}
