/*
 * Holds a Lacara payment confirmation for one pay order. The order number and amount are typed.
 * The result code, reason, end time and the terminal's reference, batch, trace and scan fields
 * stay raw strings under the provider's own names.
 */
package com.brivitra.payment.application.command;

import com.brivitra.dddbase.application.Command;
import com.brivitra.domain.payment.orderpay.model.Money;
import com.brivitra.domain.payment.service.pay.payment.model.payorder.PayOrderNumber;
import lombok.Data;

@Data
public class LacaraPayConfirmCommand implements Command {
    private PayOrderNumber payOrderNumber;
    private Money money;
    private String endTime;
    private String rescode;
    private String reason;
    private String refernumber;
    private String appid;
    private String merid;
    private String termid;
    private String batchno;
    private String authcode;
    private String pay_tp;
    private String card_org;
    private String batchbillno;
    private String systraceno;
    private String orderid_scan;
}
