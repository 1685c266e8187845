package com.brivitra.polypay.trade.request;

import com.brivitra.polypay.PolyRequest;
import com.brivitra.polypay.trade.response.TradeResponse;
import lombok.Data;

import java.math.BigDecimal;

/**
 * Stand-in for the unpublished payment platform SDK: opens a trade that waits for the buyer's wallet
 * or a terminal. tradeType is JSAPI (buyerId required; answers a prepayId), NATIVE (answers a
 * codeUrl), H5 (answers a codeUrl) or POS (terminalNo required).
 */
@Data
public class TradeCreateRequest implements PolyRequest<TradeResponse> {

    private Long payChannelId;

    private String payEntry;

    private String tradeType;

    private String outTradeNo;

    private BigDecimal totalAmount;

    private String subject;

    private String buyerId;

    private String terminalNo;
}
