/*
 * Holds the result of a Chinaums terminal transaction for one pay order. Only the order number is
 * typed, as a PayOrderNumber. Every other field stays the raw string the terminal reported,
 * including the amount, date, time and card data.
 */
package com.brivitra.payment.application.command;

import com.brivitra.dddbase.application.Command;
import com.brivitra.domain.payment.service.pay.payment.model.payorder.PayOrderNumber;
import lombok.Data;

@Data
public class ChinaumsRefreshPayCommand implements Command {
    /**
     * The only typed field; it names the pay order this result belongs to.
     */
    private PayOrderNumber payOrderNumber;
    private String terminal;
    private String resCode;
    private String resDesc;
    private String appName;
    private String transId;
    private String payCodeNo;
    private String payVoucherCode;
    private String cardType;
    private String merchantName;
    private String merchantNo;
    private String terminalNo;
    private String operNo;
    /**
     * Amount as a string; this class does no parsing, so its format is whatever the caller
     * supplies.
     */
    private String amt;
    private String batchNo;
    private String traceNo;
    private String refNo;
    private String authNo;
    private String expDate;
    private String cardNo;
    private String cardIssuerCode;
    private String cardAcquirerCode;
    private String cardIssuerId;
    private String cardAcquirerId;
    private String cardInputType;
    private String transChnName;
    private String transEngName;
    private String date;
    private String time;
    private String memInfo;
    private String isReprint;
    private String vendor;
    private String cardOrg;
    private String serviceNo;
    private String model;
    private String version;
    private String qrcode;
}
