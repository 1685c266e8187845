/*
 * MyBatis mapper that looks up the Alipay service-provider credentials a merchant pays through.
 */
package com.brivitra.domain.payment.service.pay.alipay.model;

import com.brivitra.domain.merchant.model.MerchantId;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface AliPayServiceProviderRepository {

    AliPayServiceProvider fromMerchantId(MerchantId merchantId);
}
