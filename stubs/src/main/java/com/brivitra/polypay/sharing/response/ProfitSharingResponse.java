package com.brivitra.polypay.sharing.response;

import com.brivitra.polypay.GenerateResponse;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.math.BigDecimal;

/**
 * Stand-in for the unpublished payment platform SDK: a recorded split, with the trade's totals
 * after it.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ProfitSharingResponse extends GenerateResponse {

    private String tradeNo;

    private String outRequestNo;

    private String sharingNo;

    private BigDecimal amount;

    private BigDecimal sharedAmount;

    private BigDecimal unsharedAmount;

    private String status;
}
