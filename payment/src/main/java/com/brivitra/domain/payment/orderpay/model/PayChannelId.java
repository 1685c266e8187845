/*
 * Immutable wrapper of a primitive long channel id, so the id can never be null. The protected
 * empty constructor leaves it at 0, not -1.
 */
package com.brivitra.domain.payment.orderpay.model;

import lombok.AccessLevel;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;

/**
 * Id of a pay channel; -1 means no channel is chosen yet.
 */
@Getter
@EqualsAndHashCode
@NoArgsConstructor(access = AccessLevel.PROTECTED)
public class PayChannelId {

    private long id;

    public PayChannelId(long id) {
        this.id = id;
    }
}
