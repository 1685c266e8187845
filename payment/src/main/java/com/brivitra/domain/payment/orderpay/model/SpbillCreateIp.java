/*
 * Immutable wrapper of the client IP exactly as given. The string is neither parsed nor checked,
 * so any text, IPv4 or IPv6, is accepted.
 */
package com.brivitra.domain.payment.orderpay.model;

import lombok.AccessLevel;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;

/**
 * The IP address the payer's device placed the order from.
 */
@Getter
@EqualsAndHashCode
@NoArgsConstructor(access = AccessLevel.PROTECTED)
public class SpbillCreateIp {

    private String spbillCreateIp;

    public SpbillCreateIp(String spbillCreateIp) {
        this.spbillCreateIp = spbillCreateIp;
    }
}
