/*
 * Query example for open applications, in which the Java property appId maps to the column app_id.
 */
package com.brivitra.partner.platform.model;

import com.brivitra.commons.mybatis.GeneratedExample;

public class InOpenApplicationExample extends GeneratedExample<InOpenApplicationExample.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends GeneratedExample.GeneratedCriteria<Criteria> {

        /**
         * Adds app_id = value as a condition and returns the criteria for chaining.
         */
        public Criteria andAppIdEqualTo(String value) {
            return addCriterion("app_id =", value, "appId");
        }
    }
}
