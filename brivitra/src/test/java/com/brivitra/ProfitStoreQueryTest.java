/*
 * Checks the profit-store query against rows inserted in the test. Paging and the store-name
 * filter are limited to one merchant, and a single record is read by store id with its store
 * fields joined in. One condition object is reused and changed between calls, so each later search
 * keeps the earlier settings.
 */
package com.brivitra;

import com.brivitra.commons.page.PagingResult;
import com.brivitra.payment.query.profit.ProfitStoreQuery;
import com.brivitra.payment.query.profit.condition.ProfitStoreCondition;
import com.brivitra.payment.query.profit.dto.ProfitStoreDto;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import static org.junit.jupiter.api.Assertions.*;

class ProfitStoreQueryTest extends DatabaseTest {

    @Autowired
    private ProfitStoreQuery query;

    @Test
    void pagesTheMerchantsProfitStoresFilteredByNameAndReadsOneByStore() {
        // A second merchant owns a store that also matches "North", so its profit row must stay
        // out of every search made for the first merchant.
        long merchant = insert("merchant", "name", "M"), other = insert("merchant", "name", "O");
        long north = insert("store", "merchant_id", merchant, "store_name", "North Shop", "store_no", "N1");
        long south = insert("store", "merchant_id", merchant, "store_name", "South Shop", "store_no", "S1");
        long northProfit = insert("profit_store", "merchant_id", merchant, "store_id", north, "guide_flag", 1,
                "guide_ratio", "0.1000", "manage_ratio", "0.0500", "payee", "Ann");
        insert("profit_store", "merchant_id", merchant, "store_id", south);
        insert("profit_store", "merchant_id", other, "store_id", insert("store", "merchant_id", other, "store_name", "North"));

        ProfitStoreCondition condition = new ProfitStoreCondition();
        condition.setMerchantId(merchant);
        condition.setPageSize(1);
        PagingResult<ProfitStoreDto> page = query.searchProfitStoreList(condition);
        assertEquals(2, page.getTotal());
        // With a page size of 1 the total still counts both of the merchant's rows, and the
        // later-inserted south row is expected first.
        assertEquals(south, page.getItems().get(0).getStoreId());
        assertEquals(1, page.getItems().size());

        condition.setStoreName("North");
        page = query.searchProfitStoreList(condition);
        assertEquals(1, page.getTotal());
        assertEquals("N1", page.getItems().get(0).getStoreNo());

        condition.setMerchantId(-1L);
        page = query.searchProfitStoreList(condition);
        assertEquals(0, page.getTotal());
        assertTrue(page.getItems().isEmpty());

        ProfitStoreDto one = query.selectProfitStore(north);
        assertEquals(northProfit, one.getProfitId());
        assertEquals("North Shop", one.getStoreName());
        // guide_ratio is stored as the text "0.1000" and read back as the float 0.1f.
        assertEquals(0.1f, one.getGuideRatio());
        assertEquals("Ann", one.getPayee());
        assertNull(query.selectProfitStore(-1L));
    }
}
