/*
 * A merchant user, tied to its merchant, a store user and a refund password; its fields are
 * read-only through Lombok getters.
 */
package com.brivitra.domain.identityaccess.model;

import com.brivitra.domain.merchant.model.MerchantId;
import lombok.AccessLevel;
import lombok.Getter;
import lombok.NoArgsConstructor;

@Getter
@NoArgsConstructor(access = AccessLevel.PROTECTED)
public class MerchantUser {

    private MerchantUserId id;

    private MerchantId merchantId;

    private StoreUserId storeUserId;

    private Password password;
}
