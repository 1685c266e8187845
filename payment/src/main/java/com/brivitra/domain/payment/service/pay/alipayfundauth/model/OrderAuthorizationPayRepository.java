/*
 * MyBatis mapper for fund authorisations, which finds them by pay order, by out-auth order number
 * or by the merchant system's out trade no.
 */
package com.brivitra.domain.payment.service.pay.alipayfundauth.model;

import com.brivitra.domain.payment.orderpay.model.PayOrderId;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface OrderAuthorizationPayRepository {

    /**
     * Finds the authorisation linked to a pay order; the freeze service reads it back right after
     * a successful freeze.
     */
    OrderAuthorizationPay infoByOrderId(PayOrderId orderId);

    /**
     * Returns null when no authorisation has that out-auth order number.
     */
    OrderAuthorizationPay infoByOutAuthOrderNumber(String outAuthOrderNumber);

    /**
     * Returns the authorisation of the order that a merchant system's out trade no names, or null.
     */
    OrderAuthorizationPay infoByOutTradeNo(String outTradeNo);

    /**
     * Inserts the authorisation and gives it its generated id.
     */
    void save(OrderAuthorizationPay orderAuthorizationPay);

    /**
     * Writes the thawed amount and time.
     */
    void update(OrderAuthorizationPay orderAuthorizationPay);
}
