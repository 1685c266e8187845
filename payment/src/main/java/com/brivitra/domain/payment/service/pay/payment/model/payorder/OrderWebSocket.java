/*
 * Read-only row that pairs a pay order with the web socket id of its waiting page, loaded by
 * OrderWebSocketRepository. It has no setters or public constructor.
 */
package com.brivitra.domain.payment.service.pay.payment.model.payorder;

import com.brivitra.domain.payment.orderpay.model.PayOrderId;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.NoArgsConstructor;

/**
 * The web socket of the page that waits for an order's pay result.
 */
@Getter
@NoArgsConstructor(access = AccessLevel.PROTECTED)
public class OrderWebSocket {

    private PayOrderId orderId;

    private String webSocketId;
}
