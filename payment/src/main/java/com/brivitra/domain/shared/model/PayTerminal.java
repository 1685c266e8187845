/*
 * Pairs terminal kinds with their integer codes and resolves a code back to its constant.
 */
package com.brivitra.domain.shared.model;

/**
 * Where an order was started. Codes 4, 7, 8 and 11 are open-platform (openapi) terminals, whose
 * orders are reported back to the caller's callback URL.
 */
public enum PayTerminal {
    QR_CODE(1),
    OPEN_API(4),
    OPEN_API_MICRO(7),
    OPEN_API_PRECREATE(8),
    MINI_APPS(11);

    public final int code;

    PayTerminal(int code) {
        this.code = code;
    }

    /**
     * Null or an unknown code returns null: code 7 gives OPEN_API_MICRO, while 2, which no
     * constant uses, gives null.
     */
    public static PayTerminal getPayTerminalByCode(Integer code) {
        if (code == null) {
            return null;
        }
        for (PayTerminal payTerminal : values()) {
            if (payTerminal.code == code) {
                return payTerminal;
            }
        }
        return null;
    }
}
