/*
 * Lombok data holder whose getters the JSON body is built from. operationTime is carried as a
 * string that is already formatted, and the amounts are carried as BigDecimal.
 */
package com.brivitra.domain.payment.service.pay.profit.entity;

import java.math.BigDecimal;

import lombok.Data;

/**
 * A guide's sale record as posted to the guide platform (JSON body).
 */
@Data
public class SaleRecordRequest {

    private BigDecimal amount;

    private String appletType;

    private String username;

    private String storeName;

    private BigDecimal orderAmount;

    private String orderNo;

    private String operatorId;

    private String operationTime;

    private String distributorId;
}
