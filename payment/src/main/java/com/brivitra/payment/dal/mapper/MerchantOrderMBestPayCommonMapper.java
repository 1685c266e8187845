/*
 * MyBatis mapper that updates an InOrderMBestpay record and reads one by order ID.
 */
package com.brivitra.payment.dal.mapper;

import com.brivitra.partner.platform.model.InOrderMBestpay;

import org.apache.ibatis.annotations.Param;

public interface MerchantOrderMBestPayCommonMapper {

	int updateByOrderSeq(InOrderMBestpay orderSeq);

	/**
	 * The statement sees the argument as payOrderId, not orderId.
	 */
	InOrderMBestpay fromOrderid(@Param("payOrderId") Long orderId);

}
