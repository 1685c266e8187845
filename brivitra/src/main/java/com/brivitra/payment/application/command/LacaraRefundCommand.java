/*
 * Carries a Lacara refund request keyed by an order-number string: merchant user, refund password,
 * refund amount and device terminal number.
 */
package com.brivitra.payment.application.command;

import com.brivitra.dddbase.application.Command;
import com.brivitra.domain.identityaccess.model.MerchantUserId;
import com.brivitra.domain.payment.orderpay.model.Money;
import lombok.Data;

@Data
public class LacaraRefundCommand implements Command {
    private MerchantUserId merchantUserId;
    private String orderNumber;
    private String password;
    private Money refundAmount;
    /** 设备终端号 */
    private String terminal;
}
