/*
 * Holds a pay order's amounts and payment method. The constructors set everything except payTime,
 * which only paid sets. settle and paid are package-private, so only code in this package can
 * change the total or record a payment, while changePayment is public. realPayAmount can be known
 * before payment, or worked out when paid runs.
 */
package com.brivitra.domain.payment.service.pay.payment.model.payorder;

import java.math.BigDecimal;
import java.util.Date;

import com.brivitra.domain.payment.orderpay.model.Money;
import com.brivitra.domain.payment.orderpay.model.PayChannelId;
import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.domain.shared.model.PayTerminal;
import com.brivitra.domain.shared.model.PayType;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.NoArgsConstructor;

/**
 * How an order is paid: the amounts, the entry (wallet), type, channel and terminal, and when it was paid.
 */
@Getter
@NoArgsConstructor(access = AccessLevel.PROTECTED)
public class Payment {

    /**
     * The order total. paid copies it into realPayAmount when no paid amount is known, and settle
     * can replace it.
     */
    private Money amount;

    private Money platformDiscountAmount;

    private Money merchantDiscountAmount;

    private Money realPayAmount;

    private Money goodsAmount;

    /**
     * The two shorter-form constructors differ only in this field: the one without attach sets it
     * to an empty string.
     */
    private String attach;

    private PayEntry payEntry;

    private PayType payType;

    private PayChannelId payChannelId;

    private PayTerminal payTerminal;

    /**
     * Null until paid runs.
     */
    private Date payTime;

    /**
     * @param amount                 the order total
     * @param platformDiscountAmount the platform's discount
     * @param merchantDiscountAmount the merchant's discount
     * @param realPayAmount          what the buyer really paid; zero until the order is paid, unless known up front
     * @param goodsAmount            the item total
     * @param attach                 the receipt text, returned to the merchant system as is
     */
    public Payment(Money amount, Money platformDiscountAmount, Money merchantDiscountAmount, Money realPayAmount,
                   Money goodsAmount, String attach, PayEntry payEntry, PayType payType, PayChannelId payChannelId,
                   PayTerminal payTerminal) {
        this.amount = amount;
        this.platformDiscountAmount = platformDiscountAmount;
        this.merchantDiscountAmount = merchantDiscountAmount;
        this.realPayAmount = realPayAmount;
        this.goodsAmount = goodsAmount;
        this.attach = attach;
        this.payEntry = payEntry;
        this.payType = payType;
        this.payChannelId = payChannelId;
        this.payTerminal = payTerminal;
    }

    /**
     * Delegates with an empty attach, for callers that have no receipt text.
     */
    public Payment(Money amount, Money platformDiscountAmount, Money merchantDiscountAmount, Money realPayAmount,
                   Money goodsAmount, PayEntry payEntry, PayType payType, PayChannelId payChannelId,
                   PayTerminal payTerminal) {
        this(amount, platformDiscountAmount, merchantDiscountAmount, realPayAmount, goodsAmount, "", payEntry,
                payType, payChannelId, payTerminal);
    }

    /**
     * Switches the wallet and channel and leaves the amounts, type, terminal and pay time as they
     * are.
     */
    public void changePayment(PayEntry payEntry, PayChannelId payChannelId) {
        this.payEntry = payEntry;
        this.payChannelId = payChannelId;
    }

    /**
     * Takes the amount finally paid as the order total (a fund-auth order may be paid less than was frozen).
     */
    void settle(Money amount) {
        // Call this before paid when paid's fallback should copy the settled total rather than the
        // original one.
        this.amount = amount;
    }

    /**
     * Records the payment. Without a known paid amount, the buyer is taken to have paid the
     * order total.
     */
    void paid(Date payTime, Money paidAmount) {
        this.payTime = payTime;
        // A given paid amount always wins, even over a realPayAmount that was already set.
        if (paidAmount != null) {
            this.realPayAmount = paidAmount;
        } else if (realPayAmount == null || realPayAmount.getValue() == null
                || BigDecimal.valueOf(realPayAmount.getValue()).signum() == 0) {
            // Reached only when realPayAmount is null, has no value, or is zero. For a total of 25
            // and a realPayAmount of 0, realPayAmount becomes a new Money of 25, while an existing
            // realPayAmount of 18 is kept. A null total leaves realPayAmount null.
            this.realPayAmount = amount == null ? null : new Money(amount.getValue());
        }
    }
}
