/*
 * MyBatis mapper with a single insert for OrderRefundThird links.
 */
package com.brivitra.domain.payment.service.pay.payment.model.payorder;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface OrderRefundThirdRepository {

    void save(OrderRefundThird orderRefundThird);
}
