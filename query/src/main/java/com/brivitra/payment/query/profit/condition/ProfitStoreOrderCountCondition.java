/*
 * Per-store form of ProfitOrderCountCondition: the same merchant, time window and paging fields,
 * with storeId added.
 */
package com.brivitra.payment.query.profit.condition;

import com.brivitra.payment.query.condition.PagingCondition;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.Date;

/**
 * The profit orders of one store, paid in [startTime, endTime); an open bound is null.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ProfitStoreOrderCountCondition extends PagingCondition {

    private Long merchantId;

    private Long storeId;

    private Date startTime;

    private Date endTime;
}
