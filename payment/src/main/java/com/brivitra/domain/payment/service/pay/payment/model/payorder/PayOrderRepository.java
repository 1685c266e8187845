/*
 * MyBatis mapper that loads pay orders by id or by order number and inserts or updates them.
 * MyBatis supplies the implementation at runtime, and the SQL is bound to these method names.
 */
package com.brivitra.domain.payment.service.pay.payment.model.payorder;

import com.brivitra.domain.payment.orderpay.model.PayOrderId;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface PayOrderRepository {

    /**
     * @return the order, or null for an unknown id
     */
    PayOrder fromId(PayOrderId payOrderId);

    /**
     * @return the order, or null for an unknown number
     */
    PayOrder fromOrderNumber(PayOrderNumber payOrderNumber);

    /**
     * Inserts the order and gives it its generated id.
     */
    void save(PayOrder payOrder);

    /**
     * Writes back an order whose id save has already filled in.
     */
    void update(PayOrder payOrder);
}
