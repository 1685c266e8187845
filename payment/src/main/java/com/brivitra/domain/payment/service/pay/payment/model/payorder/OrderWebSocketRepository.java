/*
 * MyBatis mapper that finds the OrderWebSocket recorded for a pay order by its PayOrderId.
 */
package com.brivitra.domain.payment.service.pay.payment.model.payorder;

import com.brivitra.domain.payment.orderpay.model.PayOrderId;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface OrderWebSocketRepository {

    /**
     * @return the web socket of the order, or null when none was recorded
     */
    OrderWebSocket fromOrderId(PayOrderId payOrderId);
}
