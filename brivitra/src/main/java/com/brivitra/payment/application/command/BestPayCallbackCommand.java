/*
 * Carries the outside trade number from a BestPay callback and a WebSocket id.
 */
package com.brivitra.payment.application.command;

import com.brivitra.dddbase.application.Command;
import lombok.Data;

@Data
public class BestPayCallbackCommand implements Command {
    private String outTradeNo;
    private String webSocketId;
}
