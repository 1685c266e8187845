/*
 * MyBatis mapper that returns the WeChat Pay details stored for one pay order.
 */
package com.brivitra.domain.payment.model.orderwxpay;

import com.brivitra.domain.payment.orderpay.model.PayOrderId;
import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface OrderWXPayRepository {

    OrderWXPay fromOrder(PayOrderId payOrderId);
}
