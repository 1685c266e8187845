/*
 * Query example for merchant applications; its Criteria can filter on the appid column.
 */
package com.brivitra.partner.platform.model;

import com.brivitra.commons.mybatis.GeneratedExample;

public class InMerchantApplicationExample extends GeneratedExample<InMerchantApplicationExample.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends GeneratedExample.GeneratedCriteria<Criteria> {

        /**
         * Adds the condition appid = value, tied to the appid property, and returns the criteria
         * so calls can chain.
         */
        public Criteria andAppidEqualTo(String value) {
            return addCriterion("appid =", value, "appid");
        }
    }
}
