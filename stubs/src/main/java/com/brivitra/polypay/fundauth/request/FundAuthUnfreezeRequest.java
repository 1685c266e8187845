package com.brivitra.polypay.fundauth.request;

import com.brivitra.polypay.PolyRequest;
import com.brivitra.polypay.fundauth.response.FundAuthResponse;
import lombok.Data;

import java.math.BigDecimal;

/**
 * Stand-in for the unpublished payment platform SDK: gives back part or all of what is still frozen
 * on an authorisation, named by authNo or outOrderNo.
 */
@Data
public class FundAuthUnfreezeRequest implements PolyRequest<FundAuthResponse> {

    private Long payChannelId;

    private String authNo;

    private String outOrderNo;

    private String outRequestNo;

    private BigDecimal amount;

    private String remark;
}
