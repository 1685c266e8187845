package com.brivitra.polypay.trade.request;

import com.brivitra.polypay.PolyRequest;
import com.brivitra.polypay.trade.response.TradeResponse;
import lombok.Data;

import java.math.BigDecimal;

/**
 * Stand-in for the unpublished payment platform SDK: refunds part or all of a paid trade, named by
 * outTradeNo or tradeNo. outRefundNo names the refund; sending it again with the same amount answers
 * the refund already made.
 */
@Data
public class TradeRefundRequest implements PolyRequest<TradeResponse> {

    private Long payChannelId;

    private String outTradeNo;

    private String tradeNo;

    private String outRefundNo;

    private BigDecimal refundAmount;

    private String reason;
}
