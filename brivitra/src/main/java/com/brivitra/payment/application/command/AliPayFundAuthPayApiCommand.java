/*
 * Carries a fund-authorization payment request from the API: merchant user, amount, outside auth
 * order number, confirm mode and channel code.
 */
package com.brivitra.payment.application.command;

import lombok.Data;

import java.math.BigDecimal;

@Data
public class AliPayFundAuthPayApiCommand {
    private Long merchantUserId;
    private BigDecimal orderAmount;
    private String outAuthOrderNumber;
    private String webSocketId;
    private String authConfirmMode;
    private Integer channel;
}
