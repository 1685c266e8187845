package com.brivitra.polypay.trade.response;

import com.brivitra.polypay.GenerateResponse;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Stand-in for the unpublished payment platform SDK: the platform's view of one trade, answered to
 * micro pay, create, query, refund, cancel and fund-auth pay. tradeStatus is WAITING (the buyer or
 * device has not paid yet), SUCCESS (paid, possibly part refunded), FAILED, REFUND (fully refunded)
 * or CLOSED. The refund fields describe the refund of a refund request; refundAmount is the total
 * refunded of the trade.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class TradeResponse extends GenerateResponse {

    private String outTradeNo;

    private String tradeNo;

    private String payEntry;

    private String tradeType;

    private String tradeStatus;

    private BigDecimal totalAmount;

    private BigDecimal paidAmount;

    private BigDecimal refundAmount;

    private String buyerId;

    private Date payTime;

    /** JSAPI: what the buyer's wallet needs to open the payment. */
    private String prepayId;

    /** NATIVE / H5: the URL the buyer's wallet opens. */
    private String codeUrl;

    /** Cancel: "close" for an unpaid trade, "refund" for a paid one. */
    private String action;

    private String outRefundNo;

    private String refundNo;

    private BigDecimal refundFee;
}
