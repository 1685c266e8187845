/*
 * Exercises the profit order reports: merchant-wide totals, per-store counts with paging, one
 * store's totals and order list, and a detail view that joins a profit order to its payment and
 * refunds. Each test sets merchantId first, then calls order(), which writes a paid pay_order and
 * its profit_order. Pay times sit around a one-day window to show which orders the window counts.
 */
package com.brivitra;

import com.brivitra.payment.query.profit.ProfitOrderQuery;
import com.brivitra.payment.query.profit.condition.ProfitOrderCountCondition;
import com.brivitra.payment.query.profit.condition.ProfitStoreOrderCountCondition;
import com.brivitra.payment.query.profit.dto.ProfitOrderCountDto;
import com.brivitra.payment.query.profit.dto.ProfitOrderDetailVo;
import com.brivitra.payment.query.profit.dto.ProfitStoreOrderCountDto;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class ProfitOrderQueryTest extends DatabaseTest {

    @Autowired
    private ProfitOrderQuery query;

    /**
     * Set at the start of each test; order() writes it into both rows, so it must be assigned
     * before the first call.
     */
    private long merchantId;

    /** A paid order with its profit order; returns {profit order id, pay order id}. */
    private long[] order(long store, int entry, String amount, String refund, int profitStatus, String payTime) {
        // nanoTime keeps order numbers distinct across calls within one run.
        long order = insert("pay_order", "order_number", "P" + System.nanoTime(), "merchant_id", merchantId,
                "store_id", store, "pay_entry", entry, "status", 1, "amount", amount, "refund_amount", refund, "pay_time", payTime);
        // Every profit order gets a profit total of 1.00 and a guide amount of 0.60, so the sums
        // below are multiples of these.
        return new long[]{insert("profit_order", "order_id", order, "merchant_id", merchantId, "store_id", store,
                "receipts_amount", amount, "profit_total_amount", "1.00", "guide_amount", "0.60",
                "profit_status", profitStatus), order};
    }

    /**
     * Drops the scale the database returns, so 60.00 compares as "60" and 1.80 as "1.8".
     */
    private static String plain(BigDecimal value) {
        return value.stripTrailingZeros().toPlainString();
    }

    @Test
    void countsAndPagesProfitOrdersPerMerchantAndStore() {
        merchantId = insert("merchant", "name", "M");
        long[] stores = new long[3];
        for (int i = 0; i < 3; i++) {
            // Stores are named A, B and C; C gets no orders but still has a profit_store row.
            stores[i] = insert("store", "merchant_id", merchantId, "store_name", "ABC".substring(i, i + 1));
            insert("profit_store", "merchant_id", merchantId, "store_id", stores[i]);
        }
        long a = stores[0], b = stores[1];
        order(a, 0, "10.00", "2.00", 1, "2024-05-01 09:00:00");
        long latestOfA = order(a, 1, "20.00", "0.00", 0, "2024-05-01 10:00:00")[0];
        order(b, 0, "30.00", "0.00", 1, "2024-05-01 11:00:00");
        // Paid exactly at the window's end time; the totals below leave it out, so the end bound
        // is exclusive.
        order(a, 0, "99.00", "0.00", 1, "2024-05-02 00:00:00");

        ProfitOrderCountCondition condition = new ProfitOrderCountCondition();
        condition.setMerchantId(merchantId);
        condition.setStartTime(Timestamp.valueOf("2024-05-01 00:00:00"));
        condition.setEndTime(Timestamp.valueOf("2024-05-02 00:00:00"));
        ProfitOrderCountDto total = query.searchOrderCount(condition);
        // Three orders fall in the window, and two of them have profit_status 1.
        assertEquals(List.of(3, 2), List.of(total.getOrderCount(), total.getProfitCount()));
        // Worked: order amount 10 + 20 + 30 = 60, refund 2.00, guide amount 3 × 0.60 = 1.8.
        assertEquals(List.of("60", "2", "57", "1.8"), List.of(plain(total.getOrderAmount()), plain(total.getRefundAmount()),
                plain(total.getNoprofitAmount()), plain(total.getGuideAmount())));

        var perStore = query.searchOrderCountList(condition);
        assertEquals(3, perStore.getTotal());
        // Every profit store is listed, C with zero orders, in ascending order count.
        assertEquals(List.of("C0", "B1", "A2"), perStore.getItems().stream().map(r -> r.getStoreName() + r.getOrderCount()).toList());

        ProfitStoreOrderCountCondition storeCondition = new ProfitStoreOrderCountCondition();
        storeCondition.setMerchantId(merchantId);
        storeCondition.setStoreId(a);
        storeCondition.setStartTime(condition.getStartTime());
        storeCondition.setEndTime(condition.getEndTime());
        ProfitOrderCountDto ofA = query.searchStoreOrderCount(storeCondition);
        // Store A's two in-window orders give receipts of 10 + 20 = 30.
        assertEquals(List.of("A", "2", "30"), List.of(ofA.getStoreName(), "" + ofA.getOrderCount(), plain(ofA.getReceiptsAmount())));

        // With one row per page, total still reports both orders while the page holds only the
        // newest, the 10:00 one.
        storeCondition.setPageSize(1);
        var orders = query.searchStoreOrderList(storeCondition);
        ProfitStoreOrderCountDto latest = orders.getItems().get(0);
        assertEquals(List.of(2L, 1L, latestOfA), List.of((long) orders.getTotal(), (long) orders.getItems().size(), latest.getId()));
        assertEquals("20", plain(latest.getOrderAmount()));
    }

    @Test
    void detailJoinsThePayOrderItsProviderOrderAndRefunds() {
        merchantId = insert("merchant", "name", "M");
        long store = insert("store", "merchant_id", merchantId);
        long[] wxPaid = order(store, 0, "10.00", "3.00", 1, "2024-05-01 09:00:00");
        // The WeChat row supplies the transaction id copied into the pay view and the trade type
        // shown as the WeChat order's type.
        insert("order_wx_pay", "order_id", wxPaid[1], "transaction_id", "4200", "trade_type", "JSAPI");
        long refund = insert("order_refund", "order_id", wxPaid[1], "refund_order_number", "R1-" + wxPaid[1]);
        // Only the first refund gets a third-party record; both refunds are still listed, and the
        // first carries OUT-R1.
        insert("order_refund", "order_id", wxPaid[1], "refund_order_number", "R2-" + wxPaid[1]);
        insert("order_refund_third", "refund_id", refund, "out_refund_no", "OUT-R1");
        long[] aliPaid = order(store, 1, "5.00", "0.00", 0, "2024-05-01 10:00:00");
        insert("order_ali_pay", "order_id", aliPaid[1], "trade_no", "2024ALI");

        ProfitOrderDetailVo wx = query.getProfitOrderDetailVo(wxPaid[0]);
        assertEquals(List.of(wxPaid[1], wxPaid[0]), List.of(wx.getOrderPay().getId(), wx.getProfitOrder().getId()));
        assertEquals(List.of("4200", "JSAPI"), List.of(wx.getOrderPay().getTransactionId(), wx.getWxPayOrder().getType()));
        assertNull(wx.getAlipayOrder());
        assertEquals(2, wx.getRefundInfoList().size());
        assertEquals("OUT-R1", wx.getRefundInfoList().get(0).getOutRefundNo());

        ProfitOrderDetailVo ali = query.getProfitOrderDetailVo(aliPaid[0]);
        // For an Alipay order, the trade number fills both the pay view's transaction id and the
        // Alipay order.
        assertEquals(List.of("2024ALI", "2024ALI"), List.of(ali.getOrderPay().getTransactionId(), ali.getAlipayOrder().getTradeNo()));
        assertTrue(ali.getRefundInfoList().isEmpty());
        // Unlike a missing settlement config, an unknown profit order id throws instead of
        // returning null.
        assertThrows(NullPointerException.class, () -> query.getProfitOrderDetailVo(-1L));
    }
}
