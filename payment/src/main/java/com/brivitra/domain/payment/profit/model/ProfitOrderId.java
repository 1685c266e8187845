/*
 * Immutable wrapper of a primitive long id. It can never be null, and the protected empty
 * constructor leaves it at 0.
 */
package com.brivitra.domain.payment.profit.model;

import lombok.AccessLevel;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;

@Getter
@EqualsAndHashCode
@NoArgsConstructor(access = AccessLevel.PROTECTED)
public class ProfitOrderId {

    private long id;

    public ProfitOrderId(long id) {
        this.id = id;
    }
}
