/*
 * Pages through a merchant's receivers; merchantId is the only filter and everything else is
 * paging.
 */
package com.brivitra.payment.query.profit.condition;

import com.brivitra.payment.query.condition.PagingCondition;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * A merchant's WeChat profit-sharing receivers.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ProfitWeixinReceiverCondition extends PagingCondition {

    private Long merchantId;
}
