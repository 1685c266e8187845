package com.brivitra.payment.application.command;

import com.brivitra.dddbase.application.Command;
import com.brivitra.domain.payment.orderpay.model.WebSocketId;
import lombok.Data;

@Data
public class XingYeMicroPayConfirmCommand implements Command {
    private String mch_order_number;
    private WebSocketId webSocketId;
}
