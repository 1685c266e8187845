/*
 * Holds one day as a Date together with its count, as the per-day mapper queries return it.
 */
package com.brivitra.payment.query.index.dto;

import lombok.Data;

import java.util.Date;

/**
 * The order count of one day.
 */
@Data
public class OrderCountLineDTO {

    private Date initializeTime;

    private Integer frequency;
}
