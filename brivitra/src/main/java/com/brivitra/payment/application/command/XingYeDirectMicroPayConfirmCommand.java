/*
 * Carries a confirmation keyed by out_trade_no. It has two separate status codes, result_code for
 * the business and pay_result for the payment, plus a typed WebSocketId.
 */
package com.brivitra.payment.application.command;

import com.brivitra.dddbase.application.Command;
import com.brivitra.domain.payment.orderpay.model.WebSocketId;
import lombok.Data;

@Data
public class XingYeDirectMicroPayConfirmCommand implements Command {
    private String out_trade_no;
    /** "0": 业务成功 */
    private String result_code;
    /** "0": 支付成功 */
    private String pay_result;
    private WebSocketId webSocketId;
}
