/*
 * MyBatis mapper for OrderPayThird links: save inserts one, and lookups start from the merchant's
 * out trade number or from the pay order id.
 */
package com.brivitra.domain.payment.service.pay.payment.model.payorder;

import com.brivitra.domain.payment.orderpay.model.OutTradeNo;
import com.brivitra.domain.payment.orderpay.model.PayOrderId;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface OrderPayThirdRepository {

    /**
     * @return the link, or null when the out trade number has not been used yet
     */
    OrderPayThird fromOutTradeNo(OutTradeNo outTradeNo);

    OrderPayThird fromOrderId(PayOrderId payOrderId);

    void save(OrderPayThird orderPayThird);
}
