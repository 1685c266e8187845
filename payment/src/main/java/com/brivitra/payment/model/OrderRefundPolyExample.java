/*
 * Query example for polypay refunds. Its only criterion matches order_id, the key named in the
 * row's own comment.
 */
package com.brivitra.payment.model;

import com.brivitra.commons.mybatis.GeneratedExample;

public class OrderRefundPolyExample extends GeneratedExample<OrderRefundPolyExample.Criteria> {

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
