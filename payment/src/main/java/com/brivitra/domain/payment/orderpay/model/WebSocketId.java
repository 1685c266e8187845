/*
 * Immutable websocket id with value equality and a toString of the form WebSocketId(id=...).
 */
package com.brivitra.domain.payment.orderpay.model;

import lombok.AccessLevel;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * The front end's websocket that waits for an order's outcome.
 */
@Getter
@EqualsAndHashCode
@ToString
@NoArgsConstructor(access = AccessLevel.PROTECTED)
public class WebSocketId {

    private String id;

    public WebSocketId(String id) {
        this.id = id;
    }
}
