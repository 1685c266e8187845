package com.brivitra.polypay.lakala.request;

import com.brivitra.polypay.GenerateResponse;
import com.brivitra.polypay.PolyRequest;
import lombok.Data;

import java.math.BigDecimal;

/**
 * Stand-in for the unpublished payment platform SDK: asks the platform to refund part or all of a
 * Lakala trade.
 */
@Data
public class LakalaOrderRefundRequest implements PolyRequest<GenerateResponse> {

    private String appId;

    private String mchId;

    private String orderNumber;

    private String refundOrderNumber;

    private BigDecimal refundAmount;
}
