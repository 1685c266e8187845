/*
 * MyBatis mapper interface; fromId loads a Store by its id.
 */
package com.brivitra.domain.merchant.model;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface StoreRepository {

    Store fromId(StoreId storeId);
}
