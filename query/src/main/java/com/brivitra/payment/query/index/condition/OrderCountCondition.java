/*
 * Filters the order count by merchant and store over a pay-time window given as text rather than
 * Date.
 */
package com.brivitra.payment.query.index.condition;

import lombok.Data;

/**
 * payStartTime/payEndTime are the day bounds as "yyyy-MM-dd HH:mm:ss" strings.
 */
@Data
public class OrderCountCondition {

    private Long merchantId;

    private Long storeId;

    private String payStartTime;

    private String payEndTime;
}
