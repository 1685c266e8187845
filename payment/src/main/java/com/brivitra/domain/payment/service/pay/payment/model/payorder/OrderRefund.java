/*
 * Read-only refund order row. Its refundOrderNumber is the key that the Lakala refund callback
 * uses to update the refund's status.
 */
package com.brivitra.domain.payment.service.pay.payment.model.payorder;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.NoArgsConstructor;

/**
 * A refund order row, as the refund callbacks see it.
 */
@Getter
@NoArgsConstructor(access = AccessLevel.PROTECTED)
public class OrderRefund {

    private Long id;

    private String refundOrderNumber;
}
