/*
 * Names the merchant and store whose per-day order counts the line chart reads.
 */
package com.brivitra.payment.query.index.condition;

import lombok.Data;

import java.util.Date;

/**
 * Daily counts are taken from presentTime on.
 */
@Data
public class OrderCountLineCondition {

    private Long merchantId;

    private Long storeId;

    private Date presentTime;
}
