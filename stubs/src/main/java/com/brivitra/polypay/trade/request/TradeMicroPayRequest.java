package com.brivitra.polypay.trade.request;

import com.brivitra.polypay.PolyRequest;
import com.brivitra.polypay.trade.response.TradeResponse;
import lombok.Data;

import java.math.BigDecimal;

/**
 * Stand-in for the unpublished payment platform SDK: the cashier scanned the buyer's auth code;
 * the platform pays the trade at once when the code is well formed. payEntry is the wallet
 * (WXPAY, ALIPAY, BESTPAY, UNIONPAY), or null to take it from the code.
 */
@Data
public class TradeMicroPayRequest implements PolyRequest<TradeResponse> {

    private Long payChannelId;

    private String payEntry;

    private String outTradeNo;

    private BigDecimal totalAmount;

    private String authCode;

    private String subject;

    private String terminalNo;
}
