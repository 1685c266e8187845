/*
 * MyBatis mapper with a single insert for OrderMybankPay rows.
 */
package com.brivitra.domain.payment.service.pay.mybank.model;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface OrderMybankPayRepository {

    void save(OrderMybankPay orderMybankPay);
}
