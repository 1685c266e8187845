/*
 * Immutable wrapper of a store's boxed Long id used in profit sharing; equality compares the id.
 */
package com.brivitra.domain.payment.profit.model;

import lombok.AccessLevel;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;

@Getter
@EqualsAndHashCode
@NoArgsConstructor(access = AccessLevel.PROTECTED)
public class ProfitStoreId {

    private Long id;

    public ProfitStoreId(Long id) {
        this.id = id;
    }
}
