/*
 * One class serves both directions of a Lakala terminal payment. The three-argument constructor
 * builds the request sent to the terminal, and the fifteen-argument constructor records the result
 * the terminal reports. Each constructor leaves the other side's fields null, so which getters
 * return meaningful values depends on how the instance was built.
 */
package com.brivitra.domain.payment.lakalaploy.model;

import com.brivitra.domain.payment.orderpay.model.Money;
import com.brivitra.domain.shared.model.PayEntry;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.NoArgsConstructor;

/**
 * A payment on a Lakala POS terminal: either the request sent to the terminal, or the result the
 * terminal reports (rescode "00" means paid).
 */
@Getter
@NoArgsConstructor(access = AccessLevel.PROTECTED)
public class LakalaPay {

    /**
     * Package-private, so code outside this package tests success through isSuccess.
     */
    static final String SUCCESS = "00";

    private Money money;

    private PayEntry payEntry;

    private String terminal;

    private String endTime;

    private String rescode;

    private String reason;

    private String refernumber;

    private String appid;

    private String merid;

    private String termid;

    private String batchno;

    private String authcode;

    /**
     * Lombok derives getters such as getPay_tp and getCard_org from these exact names, so renaming
     * a field also renames its getter.
     */
    private String pay_tp;

    private String card_org;

    private String batchbillno;

    private String systraceno;

    private String orderid_scan;

    public LakalaPay(Money money, PayEntry payEntry, String terminal) {
        this.money = money;
        this.payEntry = payEntry;
        this.terminal = terminal;
    }

    /**
     * This result constructor sets money but leaves payEntry and terminal null, so code that reads
     * those fields must know the instance came from the request side.
     */
    public LakalaPay(Money money, String endTime, String rescode, String reason, String refernumber, String appid,
                     String merid, String termid, String batchno, String authcode, String pay_tp, String card_org,
                     String batchbillno, String systraceno, String orderid_scan) {
        this.money = money;
        this.endTime = endTime;
        this.rescode = rescode;
        this.reason = reason;
        this.refernumber = refernumber;
        this.appid = appid;
        this.merid = merid;
        this.termid = termid;
        this.batchno = batchno;
        this.authcode = authcode;
        this.pay_tp = pay_tp;
        this.card_org = card_org;
        this.batchbillno = batchbillno;
        this.systraceno = systraceno;
        this.orderid_scan = orderid_scan;
    }

    /**
     * A null rescode gives false rather than throwing; only the exact string "00" counts as paid.
     */
    public boolean isSuccess() {
        return SUCCESS.equals(rescode);
    }
}
