/*
 * Checks the Weixin receiver query: the list is limited to one merchant and paged, and one
 * receiver is read back by id with its relation type, account and status.
 */
package com.brivitra;

import com.brivitra.commons.page.PagingResult;
import com.brivitra.payment.query.profit.ProfitWeixinReceiverQuery;
import com.brivitra.payment.query.profit.condition.ProfitWeixinReceiverCondition;
import com.brivitra.payment.query.profit.dto.ProfitWeixinReceiverDto;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import static org.junit.jupiter.api.Assertions.*;

class ProfitWeixinReceiverQueryTest extends DatabaseTest {

    @Autowired
    private ProfitWeixinReceiverQuery query;

    @Test
    void pagesTheMerchantsReceiversAndReadsOne() {
        long merchant = insert("merchant", "name", "M");
        long first = insert("profit_weixin_receiver", "merchant_id", merchant, "type", "MERCHANT_ID", "account", "1900",
                "name", "Shop", "relation_type", "SERVICE_PROVIDER", "status", 1);
        long second = insert("profit_weixin_receiver", "merchant_id", merchant, "type", "PERSONAL_OPENID", "account", "o-1");
        // merchant + 1000 is a different merchant id, so this receiver must fall outside the total
        // of 2.
        insert("profit_weixin_receiver", "merchant_id", merchant + 1000, "account", "x");

        ProfitWeixinReceiverCondition condition = new ProfitWeixinReceiverCondition();
        condition.setMerchantId(merchant);
        condition.setPageSize(1);
        PagingResult<ProfitWeixinReceiverDto> page = query.searchProfitWeixinReceiverList(condition);
        assertEquals(2, page.getTotal());
        assertEquals(1, page.getItems().size());
        // Page one, with a page size of 1, holds the later-inserted second receiver, so newer rows
        // are expected first.
        assertEquals(second, page.getItems().get(0).getId());

        ProfitWeixinReceiverDto one = query.selectProfitWeixinReceiver(first);
        // first was inserted with every optional column set, and these values come back unchanged.
        assertEquals("SERVICE_PROVIDER", one.getRelationType());
        assertEquals("1900", one.getAccount());
        assertEquals(1, one.getStatus());
    }
}
