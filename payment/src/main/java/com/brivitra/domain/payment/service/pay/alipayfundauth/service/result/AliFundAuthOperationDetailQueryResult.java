/*
 * Copied from the platform response by matching property names; a field with no counterpart in the
 * response stays null.
 */
package com.brivitra.domain.payment.service.pay.alipayfundauth.service.result;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;

/**
 * One operation of an authorisation (FREEZE, UNFREEZE or PAY) and the authorisation's totals now.
 */
@Data
public class AliFundAuthOperationDetailQueryResult {

    private String authNo;

    private String outOrderNo;

    private String operationId;

    private String outRequestNo;

    private String operationType;

    private BigDecimal amount;

    private Date gmtTrans;

    /**
     * AUTHORIZED while an amount is still frozen, FINISH when nothing is left.
     */
    private String status;

    /**
     * These totals cover the whole authorisation, not only the operation that amount describes.
     */
    private BigDecimal totalFreezeAmount;

    private BigDecimal totalUnfreezeAmount;

    private BigDecimal totalPayAmount;

    private BigDecimal restAmount;
}
