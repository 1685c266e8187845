package com.brivitra.polypay.trade.request;

import com.brivitra.polypay.PolyRequest;
import com.brivitra.polypay.trade.response.TradeResponse;
import lombok.Data;

/**
 * Stand-in for the unpublished payment platform SDK: cancels a trade, named by outTradeNo or
 * tradeNo: an unpaid trade is closed, a paid one is refunded of what is left and closed.
 */
@Data
public class TradeCancelRequest implements PolyRequest<TradeResponse> {

    private Long payChannelId;

    private String outTradeNo;

    private String tradeNo;
}
