/*
 * Read-only row that carries only the PayChannelId of a signed channel, as PayChannelRepository
 * loads it.
 */
package com.brivitra.domain.payment.service.pay.payment.model.paychannel;

import com.brivitra.domain.payment.orderpay.model.PayChannelId;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.NoArgsConstructor;

/**
 * A payment channel that a merchant has signed for a pay entry and pay type.
 */
@Getter
@NoArgsConstructor(access = AccessLevel.PROTECTED)
public class PayChannel {

    private PayChannelId id;
}
