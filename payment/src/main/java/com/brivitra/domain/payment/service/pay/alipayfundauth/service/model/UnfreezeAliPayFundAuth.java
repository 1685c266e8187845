/*
 * Input of an unfreeze, copied into the platform request by matching names; authNo is optional.
 */
package com.brivitra.domain.payment.service.pay.alipayfundauth.service.model;

import java.math.BigDecimal;

import lombok.Data;

/**
 * An unfreeze request. Filled from the command by matching property names.
 */
@Data
public class UnfreezeAliPayFundAuth {

    private String authNo;

    private String outRequestNo;

    private BigDecimal amount;

    private String remark;
}
