/*
 * Value wrapper for a merchant id, stored as a primitive long and compared by it; the constructor
 * takes a boxed Long and unboxes it.
 */
package com.brivitra.domain.merchant.model;

import lombok.AccessLevel;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;

@Getter
@EqualsAndHashCode
@NoArgsConstructor(access = AccessLevel.PROTECTED)
public class MerchantId {

    private long id;

    public MerchantId(Long id) {
        this.id = id;
    }
}
