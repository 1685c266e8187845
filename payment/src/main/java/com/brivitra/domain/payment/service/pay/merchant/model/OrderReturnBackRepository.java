/*
 * MyBatis mapper for OrderReturnBack records: save inserts a new one, fromPayOrderId finds an
 * order's record, and update writes a changed status back.
 */
package com.brivitra.domain.payment.service.pay.merchant.model;

import com.brivitra.domain.payment.orderpay.model.PayOrderId;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface OrderReturnBackRepository {

    void save(OrderReturnBack orderReturnBack);

    /**
     * @return the callback of the order, or null when it has none
     */
    OrderReturnBack fromPayOrderId(PayOrderId payOrderId);

    void update(OrderReturnBack orderReturnBack);
}
