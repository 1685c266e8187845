/*
 * Carries a Chinaums payment request: the merchant user, the amount, the entry and terminal of the
 * payment, and a typed Terminal object from the chinaums model rather than a plain string.
 */
package com.brivitra.payment.application.command;

import com.brivitra.dddbase.application.Command;
import com.brivitra.domain.identityaccess.model.MerchantUserId;
import com.brivitra.domain.payment.chinaums.model.Terminal;
import com.brivitra.domain.payment.orderpay.model.Money;
import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.domain.shared.model.PayTerminal;
import lombok.Data;

@Data
public class ChinaumsPayCommand implements Command {
    private MerchantUserId merchantUserId;
    private Money amount;
    private PayEntry payEntry;
    private PayTerminal payTerminal;
    private Terminal terminal;
}
