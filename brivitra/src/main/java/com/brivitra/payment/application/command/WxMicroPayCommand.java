/*
 * Carries a WeChat micro-payment: amount, entry, terminal and note, the WeiXinAccess details, and
 * the client IP and WebSocket id as strings.
 */
package com.brivitra.payment.application.command;

import com.brivitra.dddbase.application.Command;
import com.brivitra.domain.payment.orderpay.model.Money;
import com.brivitra.domain.payment.wxpay.model.WeiXinAccess;
import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.domain.shared.model.PayTerminal;
import lombok.Data;

@Data
public class WxMicroPayCommand implements Command {
    private Money amount;
    private PayEntry payEntry;
    private PayTerminal payTerminal;
    private String note;
    private WeiXinAccess weiXinAccess;
    private String spbillCreateIp;
    private String webSocketId;
}
