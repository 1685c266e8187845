/*
 * Carries a fund-freeze request: merchant user, total fee as BigDecimal, the scanned auth code,
 * WebSocket id and channel code.
 */
package com.brivitra.payment.application.command;

import lombok.Data;

import java.math.BigDecimal;

@Data
public class FreezeAliPayFundAuthCommand {
    private Long merchantUserId;
    private BigDecimal totalFee;
    /** 授权码，扫码枪扫到的字符串 */
    private String authCode;
    private String webSocketId;
    /** 支付终端编码 */
    private Integer channel;
}
