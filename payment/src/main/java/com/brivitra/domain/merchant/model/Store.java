/*
 * A store with its merchant, name and goods description; unlike the other models, its no-argument
 * constructor is public.
 */
package com.brivitra.domain.merchant.model;

import lombok.Getter;
import lombok.NoArgsConstructor;

@Getter
@NoArgsConstructor
public class Store {

    private StoreId id;

    private MerchantId merchantId;

    private String storeName;

    private String goodsDescription;
}
