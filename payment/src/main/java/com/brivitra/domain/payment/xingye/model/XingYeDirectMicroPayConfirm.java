/*
 * Maps a direct-merchant pay notice whose snake_case fields keep the notice's own names, and
 * decides paid status through isPaid.
 */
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

    private String result_code;

    private String pay_result;

    private WebSocketId webSocketId;

    /**
     * @return whether the notice says the buyer paid: result_code and pay_result both "0"
     */
    public boolean isPaid() {
        // A null field fails equals, so a notice missing either code reads as unpaid.
        return "0".equals(result_code) && "0".equals(pay_result);
    }
}
