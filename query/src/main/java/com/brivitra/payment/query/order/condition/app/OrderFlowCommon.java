/*
 * Paged turnover filter for one merchant; the list SQL reads the offset and pageSize it inherits
 * from PagingCondition.
 */
package com.brivitra.payment.query.order.condition.app;

import com.brivitra.payment.query.condition.PagingCondition;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.Date;

/**
 * A merchant's turnover in [startTime, endTime); an open bound is null.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class OrderFlowCommon extends PagingCondition {

    private Long merchantId;

    private Date startTime;

    private Date endTime;
}
