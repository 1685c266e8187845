/*
 * Query example for merchant channel rows, filtering on merchant and pay channel.
 */
package com.brivitra.partner.platform.model;

import com.brivitra.commons.mybatis.GeneratedExample;

public class InPayMerchantChannelExample extends GeneratedExample<InPayMerchantChannelExample.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends GeneratedExample.GeneratedCriteria<Criteria> {

        /**
         * Each criterion adds one column equality; chaining both finds a merchant's row for one
         * channel.
         */
        public Criteria andMerchantIdEqualTo(Long value) {
            return addCriterion("merchant_id =", value, "merchantId");
        }

        public Criteria andPayChannelIdEqualTo(Integer value) {
            return addCriterion("pay_channel_id =", value, "payChannelId");
        }
    }
}
