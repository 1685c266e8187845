/*
 * MyBatis mapper that saves an order's AgentOrderTransaction, looks up the single one belonging to
 * a pay order, and writes later changes back.
 */
package com.brivitra.domain.payment.service.pay.payment.model.transaction;

import com.brivinia.partner.platform.model.AgentOrderTransaction;
import com.brivitra.domain.payment.orderpay.model.PayOrderId;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface OrderTransactionRepository {

    void save(AgentOrderTransaction orderTransaction);

    /**
     * @return the transaction of the order, or null when it has none
     */
    AgentOrderTransaction findByOrder(PayOrderId payOrderId);

    void update(AgentOrderTransaction orderTransaction);
}
