/*
 * Builds two read-only lookup maps once, in the static initialiser, and exposes them alongside the
 * two status codes that callers test against. Both maps are wrapped as unmodifiable, so a put on
 * either throws UnsupportedOperationException.
 */
package com.brivitra.domain.payment.model;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Codes shared by the pay orders and their display lookups.
 */
public final class Dictionary {

    /**
     * Pay order status code of a paid order.
     */
    public static final Byte PAY_SUCCESS = 1;

    /**
     * Pay order status code of a fully refunded order.
     */
    public static final Byte PAY_REFUND = 3;

    /**
     * Pay order status code to its label.
     */
    public static final Map<Byte, String> ORDER_STATUS;

    /**
     * WeChat trade type to its label.
     */
    public static final Map<String, String> wxPayType;

    static {
        // Keys are Byte, so a lookup must pass a Byte; an Integer 1 never matches the Byte key 1.
        Map<Byte, String> status = new HashMap<>();
        status.put((byte) -1, "pay failed");
        status.put((byte) 0, "not paid");
        // Using the constants keeps the labels for paid and refunded tied to the same codes that
        // callers check.
        status.put(PAY_SUCCESS, "paid");
        status.put((byte) 2, "reversed");
        status.put(PAY_REFUND, "refunded");
        status.put((byte) 4, "closed");
        // Code 5 has no entry, so ORDER_STATUS.get returns null for it, as it does for any
        // unlisted code.
        status.put((byte) 6, "partly refunded");
        ORDER_STATUS = Collections.unmodifiableMap(status);

        Map<String, String> wxType = new HashMap<>();
        wxType.put("MICROPAY", "micro pay");
        wxType.put("JSAPI", "JSAPI pay");
        wxType.put("NATIVE", "native pay");
        wxType.put("APP", "app pay");
        // Keys are case-sensitive, so "jsapi" gets no label while "JSAPI" does.
        wxPayType = Collections.unmodifiableMap(wxType);
    }

    private Dictionary() {
    }
}
