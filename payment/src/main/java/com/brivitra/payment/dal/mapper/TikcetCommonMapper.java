/*
 * MyBatis mapper with a primary-key lookup for TicketQrcode and an int query keyed by merchant id.
 */
package com.brivitra.payment.dal.mapper;

import com.brivitra.payment.dal.model.TicketQrcode;

import org.apache.ibatis.annotations.Param;

public interface TikcetCommonMapper {

     TicketQrcode selectByPrimaryKey(Long id);

     int fromMerchantUserId(@Param("merchantId") long merchantId);
}
