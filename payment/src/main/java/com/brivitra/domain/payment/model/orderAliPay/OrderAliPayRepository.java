/*
 * MyBatis mapper that returns the Alipay details recorded for one pay order.
 */
package com.brivitra.domain.payment.model.orderAliPay;

import com.brivitra.domain.payment.orderpay.model.PayOrderId;
import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface OrderAliPayRepository {

    OrderAliPay infoByOrder(PayOrderId payOrderId);
}
