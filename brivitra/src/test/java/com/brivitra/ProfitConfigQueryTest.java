/*
 * Checks two profit configuration reads against rows written straight into the database: the
 * global pay config and one merchant's settlement config, each read back through
 * ProfitConfigQuery.
 */
package com.brivitra;

import com.brivitra.payment.query.profit.ProfitConfigQuery;
import com.brivitra.payment.query.profit.dto.ProfitSettleConfigDto;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import static org.junit.jupiter.api.Assertions.*;

class ProfitConfigQueryTest extends DatabaseTest {

    @Autowired
    private ProfitConfigQuery query;

    @Test
    void readsTheGlobalPayConfigAndTheMerchantsLatestSettleConfig() {
        // Clears the table so only the two rows below exist; the query then returns the first one
        // inserted, not the newer one.
        jdbc.update("DELETE FROM profit_pay_config");
        long first = insert("profit_pay_config", "ali_user_id", "2088first", "wx_merchant_id", "wx1");
        insert("profit_pay_config", "ali_user_id", "2088second", "wx_merchant_id", "wx2");
        assertEquals(first, query.selectProfitPayConfig().getId());
        assertEquals("wx1", query.selectProfitPayConfig().getWxMerchantId());

        long merchant = insert("merchant", "name", "M");
        insert("profit_settle_config", "merchant_id", merchant, "settle_type", 1, "settle_time", "09:00", "settle_ment_type", 1);
        insert("profit_settle_config", "merchant_id", merchant, "settle_type", 1, "settle_time", "18:00", "settle_ment_type", 2);
        ProfitSettleConfigDto settle = query.selectProfitSettleConfig(merchant);
        assertEquals(merchant, settle.getMerchantId());
        // With two configs for one merchant, the one inserted later (18:00, type 2) is returned.
        assertEquals("18:00", settle.getSettleTime());
        assertEquals(2, settle.getSettleMentType());
        // A merchant with no config gives null rather than an exception.
        assertNull(query.selectProfitSettleConfig(-1L));
    }
}
