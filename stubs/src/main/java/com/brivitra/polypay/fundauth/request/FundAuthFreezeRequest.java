package com.brivitra.polypay.fundauth.request;

import com.brivitra.polypay.PolyRequest;
import com.brivitra.polypay.fundauth.response.FundAuthResponse;
import lombok.Data;

import java.math.BigDecimal;

/**
 * Stand-in for the unpublished payment platform SDK: freezes an amount of the buyer's funds with the
 * buyer's auth code (same code rule as a micro pay); payEntry ALIPAY or WXPAY, or null to take it
 * from the code.
 */
@Data
public class FundAuthFreezeRequest implements PolyRequest<FundAuthResponse> {

    private Long payChannelId;

    private String payEntry;

    private String outOrderNo;

    private String outRequestNo;

    private String authCode;

    private BigDecimal amount;

    private String orderTitle;
}
