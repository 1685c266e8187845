/*
 * Pairs the Alipay callback body, which holds only out_trade_no, with a WebSocket id kept as a
 * string.
 */
package com.brivitra.payment.application.command;

import com.brivitra.dddbase.application.Command;
import lombok.Data;

@Data
public class AliMicroPayConfirmCommand implements Command {
    private AliPayBack aliPayBack;
    private String websocketId;

    /**
     * 支付宝回调参数
     */
    @Data
    public static class AliPayBack {
        private String out_trade_no;
    }
}
