/*
 * Carries a request to pre-create a pay order: the merchant and merchant user, the amount, the
 * goods, the terminal, a note, attach text and the callback URL.
 */
package com.brivitra.payment.application.command;

import com.brivitra.dddbase.application.Command;
import com.brivitra.domain.identityaccess.model.MerchantUserId;
import com.brivitra.domain.merchant.model.MerchantId;
import com.brivitra.domain.payment.orderpay.model.Money;
import com.brivitra.domain.payment.service.pay.merchant.model.CallbackUrl;
import com.brivitra.domain.payment.service.pay.payment.model.payorder.Good;
import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.domain.shared.model.PayTerminal;
import lombok.Data;

@Data
public class ProcreateCommand implements Command {
    private MerchantId merchantId;
    private MerchantUserId merchantUserId;
    /** 为空时待定支付方式 */
    private PayEntry payEntry;
    private Money amount;
    private String attach;
    private PayTerminal payTerminal;
    private Good good;
    private String note;
    /**
     * Lombok derives the accessors from this field name, so they are getCallBackUrl and
     * setCallBackUrl, not getCallbackUrl; a by-name copy must match that spelling.
     */
    private CallbackUrl callBackUrl;
}
