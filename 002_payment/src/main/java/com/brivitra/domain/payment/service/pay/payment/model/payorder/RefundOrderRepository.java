package com.brivitra.domain.payment.service.pay.payment.model.payorder;

import com.brivitra.domain.payment.orderpay.model.RefundOrderNumber;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface RefundOrderRepository {

    Refundment fromRefundOrderNumber(RefundOrderNumber refundOrderNumber);

    /**
     * @return the refund order, or null for an unknown number
     */
    OrderRefund selectByRefundOrderNumber(RefundOrderNumber refundOrderNumber);
}
