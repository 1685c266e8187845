/*
 * MyBatis mapper that loads one InSignBestMerchant by merchant ID, bound as merchantId.
 */
package com.brivitra.payment.dal.mapper;

import com.brivitra.partner.platform.model.InSignBestMerchant;

import org.apache.ibatis.annotations.Param;

public interface MBestPayMerchantCommonMapper {

    /**
     * 根据商户ID查询
     */
    InSignBestMerchant queryByMerchantId(@Param("merchantId") Long merchantId);

}
