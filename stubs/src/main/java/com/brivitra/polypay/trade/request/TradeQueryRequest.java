package com.brivitra.polypay.trade.request;

import com.brivitra.polypay.PolyRequest;
import com.brivitra.polypay.trade.response.TradeResponse;
import lombok.Data;

/**
 * Stand-in for the unpublished payment platform SDK: asks for the state of a trade, named by outTradeNo or tradeNo.
 */
@Data
public class TradeQueryRequest implements PolyRequest<TradeResponse> {

    private Long payChannelId;

    private String outTradeNo;

    private String tradeNo;
}
