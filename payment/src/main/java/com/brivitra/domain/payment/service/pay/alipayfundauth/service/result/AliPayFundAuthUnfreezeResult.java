/*
 * Copied from the platform response by matching names after a successful unfreeze. amount is this
 * thaw, and totalUnfreezeAmount is all thaws so far.
 */
package com.brivitra.domain.payment.service.pay.alipayfundauth.service.result;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;

/**
 * An unfreeze the platform made, and what is left frozen.
 */
@Data
public class AliPayFundAuthUnfreezeResult {

    private String authNo;

    private String outOrderNo;

    private String operationId;

    private String outRequestNo;

    private BigDecimal amount;

    private Date gmtTrans;

    /**
     * AUTHORIZED while an amount is still frozen, FINISH when nothing is left.
     */
    private String status;

    private BigDecimal totalUnfreezeAmount;

    private BigDecimal restAmount;
}
