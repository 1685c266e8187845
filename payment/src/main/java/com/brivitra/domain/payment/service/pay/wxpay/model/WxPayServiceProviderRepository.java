/*
 * MyBatis mapper that returns the WeChat Pay service-provider credentials a given merchant pays
 * through.
 */
package com.brivitra.domain.payment.service.pay.wxpay.model;

import com.brivitra.domain.merchant.model.MerchantId;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface WxPayServiceProviderRepository {

    WxPayServiceProvider fromMerchantId(MerchantId merchantId);
}
