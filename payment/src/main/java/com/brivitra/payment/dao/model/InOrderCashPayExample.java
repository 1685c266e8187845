/*
 * Query example for cash payments. Its only criterion matches the order_id column, which finds the
 * cash record of one pay order.
 */
package com.brivitra.payment.dao.model;

import com.brivitra.commons.mybatis.GeneratedExample;

public class InOrderCashPayExample extends GeneratedExample<InOrderCashPayExample.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends GeneratedExample.GeneratedCriteria<Criteria> {

        public Criteria andOrderIdEqualTo(Long value) {
            return addCriterion("order_id =", value, "orderId");
        }
    }
}
