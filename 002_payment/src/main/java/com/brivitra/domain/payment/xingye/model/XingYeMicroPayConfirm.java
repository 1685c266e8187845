package com.brivitra.domain.payment.xingye.model;

import com.brivitra.domain.payment.orderpay.model.WebSocketId;

import lombok.Data;

/**
 * XingYe's (兴业) notice of a pay result. Filled from the callback command by property name.
 */
@Data
public class XingYeMicroPayConfirm {

    private String mch_order_number;

    private WebSocketId webSocketId;
}
