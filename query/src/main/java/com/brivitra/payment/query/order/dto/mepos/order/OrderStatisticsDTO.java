/*
 * Groups the day, week and month order statistics into one object; a period left null is dropped
 * from the JSON.
 */
package com.brivitra.payment.query.order.dto.mepos.order;

import com.fasterxml.jackson.annotation.JsonInclude;
import lombok.Data;

@Data
@JsonInclude(JsonInclude.Include.NON_NULL)
public class OrderStatisticsDTO {

    private DayOrder dayOrder;
    private WeekOrder weekOrder;
    private MonthOrder monthOrder;
}
