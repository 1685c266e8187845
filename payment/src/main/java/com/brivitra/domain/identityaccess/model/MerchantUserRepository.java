/*
 * MyBatis mapper that finds a MerchantUser by its id, by store user and merchant together, or by
 * openid.
 */
package com.brivitra.domain.identityaccess.model;

import com.brivitra.domain.merchant.model.MerchantId;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface MerchantUserRepository {

    MerchantUser fromId(MerchantUserId merchantUserId);

    MerchantUser fromStoreUserIdAndMerchantId(@Param("storeUserId") StoreUserId storeUserId,
                                              @Param("merchantId") MerchantId merchantId);

    MerchantUser fromOpenid(String openid);
}
