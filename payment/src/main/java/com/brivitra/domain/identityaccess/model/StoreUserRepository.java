/*
 * MyBatis mapper interface; fromId loads a StoreUser by its id.
 */
package com.brivitra.domain.identityaccess.model;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface StoreUserRepository {

    StoreUser fromId(StoreUserId storeUserId);
}
