package com.brivitra.polypay.fundauth.request;

import com.brivitra.polypay.PolyRequest;
import com.brivitra.polypay.fundauth.response.FundAuthResponse;
import lombok.Data;

/**
 * Stand-in for the unpublished payment platform SDK: asks for one operation of an authorisation
 * (named by authNo or outOrderNo), by operationId or outRequestNo; without either, its freeze.
 */
@Data
public class FundAuthDetailRequest implements PolyRequest<FundAuthResponse> {

    private Long payChannelId;

    private String authNo;

    private String outOrderNo;

    private String operationId;

    private String outRequestNo;
}
