/*
 * Checks LBFQuery, the merchant-wide view of installment orders: a paged list, one order's details
 * with its refund, and a GBK export. The data is two orders of one merchant, one order of merchant
 * + 1000000, and two refunds on the paid order. Amounts are stored in fen and read back in yuan.
 */
package com.brivitra;

import com.brivitra.domain.payment.execption.MerchantNotExistsException;
import com.brivitra.domain.payment.execption.UnauthorizedAccessException;
import com.brivitra.payment.query.lebaifen.LBFQuery;
import com.brivitra.payment.query.lebaifen.condition.LBFListCondition;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import java.io.ByteArrayOutputStream;

import static org.junit.jupiter.api.Assertions.*;

class LBFQueryTest extends DatabaseTest {

    @Autowired
    private LBFQuery query;

    private final LBFListCondition condition = new LBFListCondition();

    /**
     * paid and otherMerchants hold order_lbf_pay ids as lbf returns them, not pay_order ids.
     */
    private long user, paid, otherMerchants;

    @BeforeEach
    void rows() {
        long merchant = insert("merchant", "name", "M");
        long store = insert("store", "merchant_id", merchant, "store_name", "Shop");
        long cashier = insert("store_user", "store_id", store, "realname", "Ann");
        long qrcode = insert("qrcode", "store_id", store, "name", "Desk");
        user = insert("merchant_user", "merchant_id", merchant, "store_user_id", cashier);
        condition.setMerchantUserId(user);
        paid = lbf(this, merchant, store, cashier, qrcode, 12345, 1, "2024-03-01 10:00:00");
        lbf(this, merchant, store, cashier, qrcode, 20000, 0, "2024-03-02 10:00:00");
        otherMerchants = lbf(this, merchant + 1000000, store, cashier, qrcode, 100, 1, "2024-03-03 10:00:00");
        // The paid order gets two refunds, and the assertions read the later one, 2345 fen at
        // status 2, as its refund.
        insert("order_lbf_refund", "lbf_pay_id", paid, "refund_amount", 100, "status", 3);
        insert("order_lbf_refund", "lbf_pay_id", paid, "refund_amount", 2345, "status", 2);
    }

    /**
     * Shared with LBFQueryManagerTest. It writes a pay_order with pay_entry 4 and a matching
     * order_lbf_pay row with the same status, rate 0.6, 12 periods, contract state 1, sum 13000
     * and remain 6500 fen. The time argument sets both pay_time and create_time, which fixes the
     * list order.
     */
    static long lbf(DatabaseTest t, long merchant, long store, long cashier, long qrcode, long fen, int status, String time) {
        long order = t.insert("pay_order", "order_number", "L" + System.nanoTime(), "merchant_id", merchant,
                "store_id", store, "store_user_id", cashier, "qrcode_id", qrcode, "pay_entry", 4, "status", status);
        return t.insert("order_lbf_pay", "order_id", order, "order_amount", fen, "rate", "0.6", "periods", 12,
                "status", status, "contracts_state", 1, "sum_amount", 13000, "remain_amount", 6500,
                "pay_time", time, "create_time", time);
    }

    @Test
    void listsMerchantsInstallmentsNewestFirstInYuan() throws Exception {
        // With one item per page, page 2 holds the older of the merchant's two orders, paid; the
        // total of 2 leaves out the other merchant's order.
        condition.setPageSize(1);
        condition.setPageNumber(2);
        var result = query.lbfList(condition);
        var oldest = result.getItems().get(0);
        // Fee 123.45 × 0.006 = 0.7407 and settlement 123.45 − 0.7407 = 122.7093, both shown to six
        // decimals.
        assertEquals("2 1 " + paid + " Shop 支付成功 123.45 0.740700 122.709300", result.getTotal() + " "
                + result.getItems().size() + " " + oldest.getId() + " " + oldest.getStoreName() + " " + oldest.getStatusText()
                + " " + oldest.getOrderAmount() + " " + oldest.getMerchantPoundage() + " " + oldest.getMerchantSettlement());
    }

    @Test
    void infoCarriesLatestRefundAndRefusesOtherMerchantsOrder() throws Exception {
        var info = query.orderInfo(user, paid);
        // Refund 2345 fen reads 23.45, remain 6500 reads 65 and sum 13000 reads 130.
        assertEquals("签约成功 退款成功 23.45 65 130", info.getContractsStateText() + " " + info.getRefundStateText() + " "
                + info.getRefundAmount() + " " + info.getRemainAmount() + " " + info.getSumAmount());
        // Another merchant's order and a missing id are both refused as unauthorised, while an
        // unknown user fails as a missing merchant.
        assertThrows(UnauthorizedAccessException.class, () -> query.orderInfo(user, otherMerchants));
        assertThrows(UnauthorizedAccessException.class, () -> query.orderInfo(user, -1L));
        assertThrows(MerchantNotExistsException.class, () -> query.orderInfo(-1L, paid));
    }

    @Test
    void exportsHeaderAndOneRowPerOrderInGbk() throws Exception {
        var out = new ByteArrayOutputStream();
        query.exportOrder(condition, out);
        // Newest first, so rows[2] is the paid order: store Shop, qrcode Desk, time to the second.
        String[] rows = out.toString("GBK").split("\r");
        assertEquals(3, rows.length);
        assertTrue(rows[2].matches("2,\tL\\d+,Shop,Desk,123.45,0.740700,122.709300,12期,0.6000%,2024-03-01 10:00:00,支付成功,"),
                rows[2]);
        // condition is a per-instance field and JUnit makes a new instance per test by default, so
        // this change stays in this test.
        condition.setMerchantUserId(-1L);
        assertThrows(MerchantNotExistsException.class, () -> query.lbfList(condition));
    }
}
