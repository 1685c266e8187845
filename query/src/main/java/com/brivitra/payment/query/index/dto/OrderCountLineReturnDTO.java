/*
 * The two lists run in parallel: the number at index i is the count for the day at index i.
 */
package com.brivitra.payment.query.index.dto;

import lombok.Data;

import java.util.List;

/**
 * Line-chart data: the days ("yyyy-MM-dd", oldest first) and the order count of each.
 */
@Data
public class OrderCountLineReturnDTO {

    private List<String> dateTime;

    private List<Integer> number;
}
