/*
 * Carries the caller's choice of authorisation and operation; every field may be null, and each is
 * copied into the platform request by the same name.
 */
package com.brivitra.domain.payment.service.pay.alipayfundauth.service.model;

import lombok.Data;

/**
 * An operation-detail query. Filled from the command by matching property names.
 */
@Data
public class AliFundAuthOperationDetailQuery {

    private String authNo;

    private String outOrderNo;

    private String operationId;

    private String outRequestNo;
}
