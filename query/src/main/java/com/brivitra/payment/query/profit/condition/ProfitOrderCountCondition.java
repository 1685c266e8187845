/*
 * Paged filter of profit orders across all of a merchant's profit-sharing stores;
 * ProfitStoreOrderCountCondition has the same fields plus a storeId.
 */
package com.brivitra.payment.query.profit.condition;

import com.brivitra.payment.query.condition.PagingCondition;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.Date;

/**
 * The profit orders of a merchant's profit-sharing stores, paid in [startTime, endTime); an open
 * bound is null.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ProfitOrderCountCondition extends PagingCondition {

    private Long merchantId;

    private Date startTime;

    private Date endTime;
}
