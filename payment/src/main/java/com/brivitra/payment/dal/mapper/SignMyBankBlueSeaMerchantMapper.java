/*
 * MyBatis mapper that looks up a BlueSeaMerchant by merchant ID, bound as merchantId.
 */
package com.brivitra.payment.dal.mapper;

import com.brivitra.payment.model.BlueSeaMerchant;

import org.apache.ibatis.annotations.Param;

/**
 *
 * 银行蓝海商户签约
 * 
 * */
public interface SignMyBankBlueSeaMerchantMapper {

    BlueSeaMerchant fromMerchantId(@Param("merchantId") Long merchantId);

}
