/*
 * Carries order and refund counts and amounts, tagged with a payEntry byte; Jackson omits null
 * fields from its JSON.
 */
package com.brivitra.payment.query.order.dto.mepos.order;

import com.fasterxml.jackson.annotation.JsonInclude;
import lombok.Data;

import java.math.BigDecimal;

@Data
@JsonInclude(JsonInclude.Include.NON_NULL)
public class OrderStatisticsByTime {

    private Integer orderNumber;
    private Integer refundNumber;
    private BigDecimal paidInAmount;
    private BigDecimal refundAmount;
    private Byte payEntry;
}
