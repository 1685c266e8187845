/*
 * Persisted link from a refund order to the merchant system's out refund number. It is built
 * through the public constructor and stored by OrderRefundThirdRepository.
 */
package com.brivitra.domain.payment.service.pay.payment.model.payorder;

import com.brivitra.domain.payment.orderpay.model.OutRefundNo;
import com.brivitra.domain.payment.orderpay.model.RefundOrderId;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.NoArgsConstructor;

/**
 * Links a refund order to the refund number of the merchant system that asked for it.
 */
@Getter
@NoArgsConstructor(access = AccessLevel.PROTECTED)
public class OrderRefundThird {

    private RefundOrderId refundOrderId;

    private OutRefundNo outRefundNo;

    /**
     * Both ids are stored as given, with no checks.
     */
    public OrderRefundThird(RefundOrderId refundOrderId, OutRefundNo outRefundNo) {
        this.refundOrderId = refundOrderId;
        this.outRefundNo = outRefundNo;
    }
}
