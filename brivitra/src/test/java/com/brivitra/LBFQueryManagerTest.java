/*
 * Checks LBFQueryManager, the store-scoped view of installment orders. A user whose store_user
 * works in one store sees only that store's orders, even when the same merchant has an order
 * elsewhere. Rows come from LBFQueryTest.lbf with qrcode 0.
 */
package com.brivitra;

import com.brivitra.domain.payment.execption.UnauthorizedAccessException;
import com.brivitra.payment.query.lebaifen.LBFQueryManager;
import com.brivitra.payment.query.lebaifen.condition.LBFListCondition;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import java.io.ByteArrayOutputStream;

import static org.junit.jupiter.api.Assertions.*;

class LBFQueryManagerTest extends DatabaseTest {

    @Autowired
    private LBFQueryManager query;

    private final LBFListCondition condition = new LBFListCondition();

    private long own, otherStores;

    @BeforeEach
    void rows() {
        long merchant = insert("merchant", "name", "M");
        long store = insert("store", "merchant_id", merchant);
        long manager = insert("store_user", "store_id", store, "realname", "Ann");
        condition.setMerchantUserId(insert("merchant_user", "merchant_id", merchant, "store_user_id", manager));
        own = LBFQueryTest.lbf(this, merchant, store, manager, 0, 12345, 1, "2024-03-01 10:00:00");
        LBFQueryTest.lbf(this, merchant, store, manager, 0, 20000, 0, "2024-03-02 10:00:00");
        // Same merchant but store + 1000000, so no store of the user.
        otherStores = LBFQueryTest.lbf(this, merchant, store + 1000000, manager, 0, 100, 1, "2024-03-03 10:00:00");
    }

    @Test
    void listsOnlyTheManagersStore() {
        var result = query.lbfList(condition);
        // The total of 2 leaves out the other store's order. The list is newest first, so item 0
        // is the 20000-fen order shown as 200 and item 1 is own.
        assertEquals("2 200 " + own, result.getTotal() + " " + result.getItems().get(0).getOrderAmount() + " "
                + result.getItems().get(1).getId());
    }

    @Test
    void infoOfOwnStoreOnly() throws Exception {
        var info = query.orderInfo(condition.getMerchantUserId(), own);
        // 12345 fen reads as 123.45, and with no order_lbf_refund rows the refund state is the
        // not-refunded text.
        assertEquals("123.45 未退款", info.getOrderAmount() + " " + info.getRefundStateText());
        assertThrows(UnauthorizedAccessException.class, () -> query.orderInfo(condition.getMerchantUserId(), otherStores));
    }

    @Test
    void exportsTheStoresOrdersWithCashier() throws Exception {
        var out = new ByteArrayOutputStream();
        query.exportOrder(condition, out);
        // Rows are split on carriage returns, and three pieces mean a header plus the store's two
        // orders. Row 1 is the 200 order: cashier Ann, no qrcode name, fee 200 × 0.6% = 1.2000,
        // settlement 198.8000, time to the minute and the awaiting-payment status.
        String[] rows = out.toString("GBK").split("\r");
        assertEquals(3, rows.length);
        assertTrue(rows[1].matches("1,\tL\\d+,Ann,null,200,1.2000,198.8000,12期,0.6000%,2024-03-02 10:00,待支付,"), rows[1]);
    }
}
