package com.brivitra.payment.application.command;

import com.brivitra.dddbase.application.Command;
import com.brivitra.domain.payment.orderpay.model.WebSocketId;
import lombok.Data;

@Data
public class XingYeDirectMicroPayConfirmCommand implements Command {
    private String out_trade_no;
    private WebSocketId webSocketId;
}
