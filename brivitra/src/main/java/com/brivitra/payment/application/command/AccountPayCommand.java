/*
 * Carries the inputs of an account-based payment: the merchant user asking, the amount as Money,
 * the entry, type and terminal of the payment, and a free-text note.
 */
package com.brivitra.payment.application.command;

import com.brivitra.dddbase.application.Command;
import com.brivitra.domain.identityaccess.model.MerchantUserId;
import com.brivitra.domain.payment.orderpay.model.Money;
import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.domain.shared.model.PayTerminal;
import com.brivitra.domain.shared.model.PayType;
import lombok.Data;

@Data
public class AccountPayCommand implements Command {
    private MerchantUserId merchantUserId;
    private Money amount;
    private PayEntry payEntry;
    private PayType payType;
    private PayTerminal payTerminal;
    private String note;
}
