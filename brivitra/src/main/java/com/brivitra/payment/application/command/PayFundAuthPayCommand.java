/*
 * Lombok bean for charging a frozen authorization; orderId must be nonzero to pass validation.
 */
package com.brivitra.payment.application.command;

import lombok.Data;

import java.math.BigDecimal;

@Data
public class PayFundAuthPayCommand {
    private Long merchantUserId;
    private BigDecimal orderAmount;   // 需要支付和授权的总金额
    private Long orderId;
    private String webSocketId;
}
