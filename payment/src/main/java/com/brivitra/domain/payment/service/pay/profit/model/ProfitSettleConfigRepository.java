/*
 * MyBatis mapper that inserts a settle config or updates a stored one, with no read method.
 */
package com.brivitra.domain.payment.service.pay.profit.model;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface ProfitSettleConfigRepository {

    void save(ProfitSettleConfig profitSettleConfig);

    void update(ProfitSettleConfig profitSettleConfig);
}
