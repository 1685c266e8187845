/*
 * Carries the input for a cash payment: the merchant user, three amounts, terminal, descriptive
 * text and a search index, exposed only through getters. The fields are set once in the
 * constructor, with no setters to change them later.
 */
package com.brivitra.payment.application.command;

import com.brivitra.dddbase.application.Command;
import com.brivitra.domain.identityaccess.model.MerchantUserId;
import com.brivitra.domain.payment.orderpay.model.SearchIndex;
import com.brivitra.domain.shared.model.PayTerminal;

import java.math.BigDecimal;

public class CashPayCommand implements Command{
    private MerchantUserId merchantUserId;
    private BigDecimal amount;
    /**
     * Stored exactly as given; nothing here checks how paidInAmount and changeAmount relate to
     * amount.
     */
    private BigDecimal paidInAmount;
    private BigDecimal changeAmount;
    private String body;
    private String detail;
    private PayTerminal payTerminal;
    private String attach;
    /**
     * The "" default is always overwritten by the constructor, so a null note argument leaves note
     * null.
     */
    private String note = "";
    private SearchIndex searchIndex;
    private String terminalNum;

    /**
     * Parameter order differs from field order: payTerminal comes before body. The raw Long search
     * index is wrapped in a new SearchIndex.
     */
    public CashPayCommand(MerchantUserId merchantUserId, BigDecimal amount, BigDecimal paidInAmount, BigDecimal changeAmount, PayTerminal payTerminal,
                          String body, String detail, String attach, String note,Long searchIndex) {
        this.merchantUserId = merchantUserId;
        this.amount = amount;
        this.paidInAmount = paidInAmount;
        this.changeAmount = changeAmount;
        this.payTerminal = payTerminal;
        this.body = body;
        this.detail = detail;
        this.attach = attach;
        this.note = note;
        this.searchIndex = new SearchIndex(searchIndex);
    }

    public MerchantUserId getMerchantUserId() {
        return merchantUserId;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public BigDecimal getPaidInAmount() {
        return paidInAmount;
    }

    public BigDecimal getChangeAmount() {
        return changeAmount;
    }

    public String getBody() {
        return body;
    }

    public String getDetail() {
        return detail;
    }

    public PayTerminal getPayTerminal() {
        return payTerminal;
    }

    public String getAttach() {
        return attach;
    }

    public String getNote() {
        return note;
    }

    public SearchIndex getSearchIndex() {
        return searchIndex;
    }

    public String getTerminalNum() {
        return terminalNum;
    }
}
