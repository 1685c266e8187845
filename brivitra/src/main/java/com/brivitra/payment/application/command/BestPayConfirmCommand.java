/*
 * Carries the two sequence strings of a BestPay confirmation with the WebSocket id.
 */
package com.brivitra.payment.application.command;

import com.brivitra.dddbase.application.Command;
import lombok.Data;

@Data
public class BestPayConfirmCommand implements Command {
    private String orderseq;
    private String orderreqtranseq;
    private String webSocketId;
}
