package com.brivitra.polypay.fundauth.request;

import com.brivitra.polypay.PolyRequest;
import com.brivitra.polypay.trade.response.TradeResponse;
import lombok.Data;

import java.math.BigDecimal;

/**
 * Stand-in for the unpublished payment platform SDK: pays a trade (outTradeNo) out of the amount
 * frozen on an authorisation, named by authNo or outOrderNo. authConfirmMode COMPLETE unfreezes
 * what is left after the payment; anything else keeps it frozen.
 */
@Data
public class FundAuthPayRequest implements PolyRequest<TradeResponse> {

    private Long payChannelId;

    private String authNo;

    private String outOrderNo;

    private String outTradeNo;

    private BigDecimal amount;

    private String authConfirmMode;

    private String subject;
}
