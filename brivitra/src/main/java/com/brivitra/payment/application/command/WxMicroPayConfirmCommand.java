/*
 * Carries the out_trade_no of a WeChat confirmation with its WebSocket id.
 */
package com.brivitra.payment.application.command;

import com.brivitra.dddbase.application.Command;
import lombok.Data;

@Data
public class WxMicroPayConfirmCommand implements Command {
    private String out_trade_no;
    private String websocketId;
}
