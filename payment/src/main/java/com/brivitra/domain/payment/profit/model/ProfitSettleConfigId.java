/*
 * Immutable wrapper of a boxed Long id with value equality; unlike ProfitOrderId, this id may be
 * null.
 */
package com.brivitra.domain.payment.profit.model;

import lombok.AccessLevel;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;

@Getter
@EqualsAndHashCode
@NoArgsConstructor(access = AccessLevel.PROTECTED)
public class ProfitSettleConfigId {

    private Long id;

    public ProfitSettleConfigId(Long id) {
        this.id = id;
    }
}
