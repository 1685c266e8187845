/*
 * Refund bookkeeping whose amount getter replaces a missing amount with a new Money and keeps it,
 * so neither callers nor add ever see null. add keeps a running total and overwrites the number
 * and time with those of the latest refund.
 */
package com.brivitra.domain.payment.service.pay.payment.model.payorder;

import java.math.BigDecimal;
import java.util.Date;

import com.brivitra.domain.payment.orderpay.model.Money;
import com.brivitra.domain.payment.orderpay.model.RefundOrderId;

import lombok.AccessLevel;
import lombok.NoArgsConstructor;

/**
 * Refund bookkeeping. On an order it holds the total refunded and the time of the latest refund;
 * read from the refund table it is one refund order.
 */
@NoArgsConstructor(access = AccessLevel.PROTECTED)
public class Refundment {

    private RefundOrderId id;

    private String refundOrderNumber;

    private Money refundAmount;

    private Date refundTime;

    public RefundOrderId getId() {
        return id;
    }

    public String getRefundOrderNumber() {
        return refundOrderNumber;
    }

    /**
     * @return the amount refunded, zero when nothing was refunded
     */
    public Money getRefundAmount() {
        if (refundAmount == null || refundAmount.getValue() == null) {
            // Stored back in the field, so later reads return this same object.
            refundAmount = new Money();
        }
        return refundAmount;
    }

    public Date getRefundTime() {
        return refundTime;
    }

    /**
     * An empty record that an order starts its refunds from: no id, number or time, and an amount
     * of zero once read.
     */
    static Refundment none() {
        return new Refundment();
    }

    /**
     * amount and its value must not be null.
     */
    void add(String refundOrderNumber, Money amount, Date refundTime) {
        // Sums in BigDecimal and stores a new Money. For example, refunds of 30 and then 20 give
        // 50, with the second refund's number and time.
        BigDecimal total = BigDecimal.valueOf(getRefundAmount().getValue()).add(BigDecimal.valueOf(amount.getValue()));
        this.refundAmount = new Money(total.doubleValue());
        this.refundOrderNumber = refundOrderNumber;
        this.refundTime = refundTime;
    }
}
