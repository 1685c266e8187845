package com.brivitra.polypay.fundauth.response;

import com.brivitra.polypay.GenerateResponse;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Stand-in for the unpublished payment platform SDK: one operation (FREEZE, UNFREEZE or PAY) on a
 * fund authorisation, and the authorisation's totals after it. status is AUTHORIZED while an amount
 * is still frozen, FINISH when nothing is left.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class FundAuthResponse extends GenerateResponse {

    private String authNo;

    private String outOrderNo;

    private String operationId;

    private String outRequestNo;

    private String operationType;

    private BigDecimal amount;

    private Date gmtTrans;

    private String status;

    private String payerUserId;

    private BigDecimal totalFreezeAmount;

    private BigDecimal totalUnfreezeAmount;

    private BigDecimal totalPayAmount;

    private BigDecimal restAmount;
}
