/*
 * Carries a refund of one pay order by id: the merchant user asking, the refund password and the
 * refund amount as Money.
 */
package com.brivitra.payment.application.command;

import com.brivitra.dddbase.application.Command;
import com.brivitra.domain.identityaccess.model.MerchantUserId;
import com.brivitra.domain.payment.orderpay.model.Money;
import com.brivitra.domain.payment.orderpay.model.PayOrderId;
import lombok.Data;

@Data
public class RefundCommand implements Command {
    private PayOrderId payOrderId;
    private MerchantUserId merchantUserId;
    /** 退款密码（明文） */
    private String password;
    private Money refundAmount;
}
