package com.brivitra.domain.payment.service.pay.alipayfundauth.model;

import com.brivitra.domain.payment.orderpay.model.PayOrderId;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface OrderAuthorizationPayRepository {

    OrderAuthorizationPay infoByOrderId(PayOrderId orderId);

    /**
     * Returns null when no authorisation has that out-auth order number.
     */
    OrderAuthorizationPay infoByOutAuthOrderNumber(String outAuthOrderNumber);
}
