/*
 * A Lombok @Data holder, marked as a Command, that carries an amount of Money, a PayTerminal, a
 * note, an spbillCreateIp string and a WebSocketId.
 */
package com.brivitra.payment.application.command;

import com.brivitra.dddbase.application.Command;
import com.brivitra.domain.payment.orderpay.model.Money;
import com.brivitra.domain.payment.orderpay.model.WebSocketId;
import com.brivitra.domain.shared.model.PayTerminal;
import lombok.Data;

@Data
public class StoredMicroPayCommand implements Command {
    private Money amount;
    private PayTerminal payTerminal;
    private String note;
    private String spbillCreateIp;
    private WebSocketId webSocketId;
}
