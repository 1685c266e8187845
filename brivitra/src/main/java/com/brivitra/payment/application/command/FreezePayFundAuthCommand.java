/*
 * Lombok bean holding a fund-freeze request; PayFundAuthApplication decodes payEntry and channel
 * into PayEntry and PayTerminal.
 */
package com.brivitra.payment.application.command;

import lombok.Data;

import java.math.BigDecimal;

@Data
public class FreezePayFundAuthCommand {
    private Long merchantUserId;
    private BigDecimal totalFee;   // 需要支付和授权的总金额
    private String authCode;    // 授权码，扫码枪扫到的字符串
    private String note;        //订单备注
    private Integer payEntry;
    private String webSocketId;
    private Integer channel;  // 支付终端
}
