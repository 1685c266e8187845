/*
 * Inserts one RefundSync record; being void, it reports no affected-row count.
 */
package com.brivitra.payment.dal.mapper;

import com.brivitra.payment.model.RefundSync;

/**
 * 退款同步表Mapper
 */
public interface RefundSyncMapper  {

	void insertRefundSyn(RefundSync refundSync);

}
