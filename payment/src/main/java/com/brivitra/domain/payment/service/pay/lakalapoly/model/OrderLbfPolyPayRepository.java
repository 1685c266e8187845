/*
 * MyBatis mapper that reads the Lakala poly details by pay order id, inserts them and updates
 * them.
 */
package com.brivitra.domain.payment.service.pay.lakalapoly.model;

import com.brivitra.domain.payment.orderpay.model.PayOrderId;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface OrderLbfPolyPayRepository {

    OrderLbfPolyPay fromOrderId(PayOrderId orderId);

    void save(OrderLbfPolyPay orderLbfPolyPay);

    void update(OrderLbfPolyPay orderLbfPolyPay);
}
