/*
 * MyBatis mapper that loads a merchant's MyBank fee signing by its MerchantId.
 */
package com.brivitra.domain.payment.service.pay.mybank.model;

import com.brivitra.domain.merchant.model.MerchantId;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface SignMyBankFeeRepository {

    SignMyBankFee fromMerchant(MerchantId merchantId);
}
