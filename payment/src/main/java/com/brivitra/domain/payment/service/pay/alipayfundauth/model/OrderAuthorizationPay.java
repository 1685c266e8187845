/*
 * Alipay fund-authorisation record. The constructor starts a freeze with nothing thawed, and
 * thawed only ever raises the thawed total, so a repeated or stale platform total leaves the
 * record unchanged.
 */
package com.brivitra.domain.payment.service.pay.alipayfundauth.model;

import com.brivitra.domain.merchant.model.MerchantId;
import com.brivitra.domain.payment.alipay.model.OrderAuthorizationPayId;

import java.math.BigDecimal;
import java.util.Date;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.NoArgsConstructor;

/**
 * An Alipay fund authorisation: the amount frozen on the buyer's account and what has been thawed.
 */
@Getter
@NoArgsConstructor(access = AccessLevel.PROTECTED)
public class OrderAuthorizationPay {

    /**
     * Null until the repository's save assigns the generated id.
     */
    private OrderAuthorizationPayId id;

    private MerchantId merchantId;

    /**
     * Our number of the authorisation at the platform (its out order number).
     */
    private String outAuthOrderNumber;

    private String aliAuthOrderNumber;

    private BigDecimal freezeAmount;

    private BigDecimal thawAmount;

    private Date freezeTime;

    /**
     * Null until the first thaw that raises the total.
     */
    private Date thawTime;

    public OrderAuthorizationPay(MerchantId merchantId, String outAuthOrderNumber, String aliAuthOrderNumber,
                                 BigDecimal freezeAmount, Date freezeTime) {
        this.merchantId = merchantId;
        this.outAuthOrderNumber = outAuthOrderNumber;
        this.aliAuthOrderNumber = aliAuthOrderNumber;
        this.freezeAmount = freezeAmount;
        // Starts at zero rather than null, so the first positive total passed to thawed is
        // compared against zero.
        this.thawAmount = BigDecimal.ZERO;
        this.freezeTime = freezeTime;
    }

    /**
     * Takes the total the platform has thawed so far; the thaw time moves only when that total grew.
     */
    public void thawed(BigDecimal totalThawAmount, Date time) {
        // Example: with 30 thawed, a reported total of 50 sets the amount to 50 and moves the
        // time; a report of 50 again, or of 20, or null, changes nothing.
        if (totalThawAmount != null && (thawAmount == null || totalThawAmount.compareTo(thawAmount) > 0)) {
            this.thawAmount = totalThawAmount;
            this.thawTime = time;
        }
    }
}
