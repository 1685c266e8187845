/*
 * A request for a Chinaums terminal payment, bundling the amount, the pay entry and the target
 * terminal. Its fields are set only by the constructor and exposed through getters.
 */
package com.brivitra.domain.payment.chinaums.model;

import com.brivitra.domain.payment.orderpay.model.Money;
import com.brivitra.domain.shared.model.PayEntry;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.NoArgsConstructor;

/**
 * A payment to be taken on a Chinaums POS terminal.
 */
@Getter
@NoArgsConstructor(access = AccessLevel.PROTECTED)
public class ChinaumsPayConfirm {

    private Money amount;

    private PayEntry payEntry;

    /**
     * A Terminal value object; two terminals are equal when their device numbers are equal.
     */
    private Terminal terminal;

    public ChinaumsPayConfirm(Money amount, PayEntry payEntry, Terminal terminal) {
        this.amount = amount;
        this.payEntry = payEntry;
        this.terminal = terminal;
    }
}
