/*
 * Carries a payment made with the payer's payment code: merchant user, entry, amount, goods,
 * attach text, terminal, terminal number and note, plus a search index.
 */
package com.brivitra.payment.application.command;

import com.brivitra.dddbase.application.Command;
import com.brivitra.domain.identityaccess.model.MerchantUserId;
import com.brivitra.domain.payment.orderpay.model.Money;
import com.brivitra.domain.payment.orderpay.model.SearchIndex;
import com.brivitra.domain.payment.service.pay.payment.model.payorder.Good;
import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.domain.shared.model.PayTerminal;
import lombok.Data;

import java.math.BigDecimal;

@Data
public class ScanPayCommand implements Command {
    private MerchantUserId merchantUserId;
    private PayEntry payEntry;
    private Money amount;
    /**
     * A plain BigDecimal, unlike amount, which is Money; the two are separate fields and nothing
     * here ties one to the other.
     */
    private BigDecimal discountableAmount;
    private SearchIndex searchIndex;
    /** 付款码 */
    private String authCode;
    private String attach;
    private PayTerminal payTerminal;
    private Good good;
    private String terminalNum;
    private String note;
}
