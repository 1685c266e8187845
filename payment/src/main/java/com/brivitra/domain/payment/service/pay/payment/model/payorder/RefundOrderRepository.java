/*
 * MyBatis mapper over refund orders. It reads one refund order either as a Refundment or as an
 * OrderRefund. updateStatus works as a compare-and-set on the status, so when two callers race to
 * move the same refund, only the one that gets 1 back changed it.
 */
package com.brivitra.domain.payment.service.pay.payment.model.payorder;

import com.brivitra.domain.payment.orderpay.model.RefundOrderNumber;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface RefundOrderRepository {

    /**
     * Maps a single refund-table row onto Refundment's id, number, amount and time.
     */
    Refundment fromRefundOrderNumber(RefundOrderNumber refundOrderNumber);

    /**
     * @return the refund order, or null for an unknown number
     */
    OrderRefund selectByRefundOrderNumber(RefundOrderNumber refundOrderNumber);

    /**
     * Moves the refund order of that number from one status to another (0 refunding, 1 refunded, 2 failed).
     *
     * @return 1 when it was in the status from, else 0
     */
    int updateStatus(@Param("refundOrderNumber") String refundOrderNumber, @Param("from") int from,
                     @Param("to") int to);
}
