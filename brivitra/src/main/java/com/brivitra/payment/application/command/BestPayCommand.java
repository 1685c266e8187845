/*
 * Carries a BestPay payment request: amount, entry, terminal and note, the client IP wrapped as
 * SpbillCreateIp, and a WebSocket id kept as a plain string.
 */
package com.brivitra.payment.application.command;

import com.brivitra.dddbase.application.Command;
import com.brivitra.domain.payment.orderpay.model.Money;
import com.brivitra.domain.payment.orderpay.model.SpbillCreateIp;
import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.domain.shared.model.PayTerminal;
import lombok.Data;

@Data
public class BestPayCommand implements Command {
    private Money amount;
    private PayEntry payEntry;
    private PayTerminal payTerminal;
    private String note;
    private SpbillCreateIp spbillCreateIp;
    private String webSocketId;
}
