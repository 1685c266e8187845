package com.brivitra.polypay.lakala.request;

import com.brivitra.polypay.GenerateResponse;
import com.brivitra.polypay.PolyRequest;
import lombok.Data;

/**
 * Stand-in for the unpublished payment platform SDK: reports the outcome of a Lakala refund to the
 * platform; a blank reason means the refund went through.
 */
@Data
public class LakalaOrderRefundCallbackRequest implements PolyRequest<GenerateResponse> {

    private String appId;

    private String mchId;

    private String orderNumber;

    private String refundOrderNumber;

    private String reason;
}
