/*
 * Immutable request for an auth-code payment. The two shorter constructors delegate to the full
 * one and leave payTerminal and outTradeNo null. The full constructor turns the optional
 * BigDecimal discountable amount into Money, so discountableAmount is never null even when none is
 * given.
 */
package com.brivitra.domain.payment.orderpay.model;

import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.domain.shared.model.PayTerminal;
import lombok.Getter;

import java.math.BigDecimal;

/**
 * A payment by scanning the buyer's auth code.
 */
@Getter
public class ScanPay {

    private final PayEntry payEntry;

    private final Money amount;

    private final Money discountableAmount;

    private final SearchIndex searchIndex;

    private final String authCode;

    private final PayTerminal payTerminal;

    private final OutTradeNo outTradeNo;

    public ScanPay(PayEntry payEntry, Money amount, SearchIndex searchIndex, String authCode) {
        // Passes null for the discountable amount, which the full constructor turns into a zero
        // Money.
        this(payEntry, amount, null, searchIndex, authCode, null, null);
    }

    /**
     * In this form payTerminal and outTradeNo stay null.
     */
    public ScanPay(PayEntry payEntry, Money amount, BigDecimal discountableAmount, SearchIndex searchIndex, String authCode) {
        this(payEntry, amount, discountableAmount, searchIndex, authCode, null, null);
    }

    public ScanPay(PayEntry payEntry, Money amount, BigDecimal discountableAmount, SearchIndex searchIndex, String authCode,
                   PayTerminal payTerminal, OutTradeNo outTradeNo) {
        this.payEntry = payEntry;
        this.amount = amount;
        // For example, null gives Money 0.0, and BigDecimal 12.50 gives Money 12.5 through
        // doubleValue.
        this.discountableAmount = discountableAmount == null ? new Money() : new Money(discountableAmount.doubleValue());
        this.searchIndex = searchIndex;
        this.authCode = authCode;
        this.payTerminal = payTerminal;
        this.outTradeNo = outTradeNo;
    }
}
