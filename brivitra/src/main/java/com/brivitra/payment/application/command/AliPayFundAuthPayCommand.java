/*
 * Requests payment of an existing order by its id, with amount and WebSocket id.
 */
package com.brivitra.payment.application.command;

import lombok.Data;

import java.math.BigDecimal;

@Data
public class AliPayFundAuthPayCommand {
    private Long orderId;
    private BigDecimal orderAmount;
    private String webSocketId;
}
