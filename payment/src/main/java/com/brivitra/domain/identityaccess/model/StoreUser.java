/*
 * A user of a store, carrying the store it belongs to, a real name and a StoreUserType, all read
 * through Lombok getters.
 */
package com.brivitra.domain.identityaccess.model;

import com.brivitra.domain.merchant.model.StoreId;
import lombok.AccessLevel;
import lombok.Getter;
import lombok.NoArgsConstructor;

@Getter
@NoArgsConstructor(access = AccessLevel.PROTECTED)
public class StoreUser {

    private StoreUserId id;

    private StoreId storeId;

    private String realname;

    private StoreUserType userType;
}
