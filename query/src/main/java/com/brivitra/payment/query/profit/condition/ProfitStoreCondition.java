/*
 * Paged filter of profit-sharing stores by merchant and storeName text, with paging inherited from
 * PagingCondition.
 */
package com.brivitra.payment.query.profit.condition;

import com.brivitra.payment.query.condition.PagingCondition;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * A merchant's profit-sharing stores, optionally narrowed by a part of the store name.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ProfitStoreCondition extends PagingCondition {

    private Long merchantId;

    private String storeName;
}
