package com.brivitra.domain.payment.xingye.model;

import com.brivitra.domain.payment.orderpay.model.WebSocketId;

import lombok.Data;

/**
 * XingYe's (兴业) notice of a pay result for a directly connected merchant. Filled from the
 * callback command by property name.
 */
@Data
public class XingYeDirectMicroPayConfirm {

    private String out_trade_no;

    private WebSocketId webSocketId;
}
