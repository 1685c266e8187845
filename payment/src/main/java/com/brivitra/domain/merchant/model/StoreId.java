/*
 * Value wrapper for a store's numeric id, equal to another instance exactly when the ids are
 * equal.
 */
package com.brivitra.domain.merchant.model;

import lombok.AccessLevel;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;

@Getter
@EqualsAndHashCode
@NoArgsConstructor(access = AccessLevel.PROTECTED)
public class StoreId {

    private Long id;

    public StoreId(Long id) {
        this.id = id;
    }
}
