/*
 * Runs MerchantOrderPayCommonMapper's queries against a small data set. Merchant m has four orders
 * in store s, three on the test day and one the day before, and merchant m2 has one order on the
 * test day. Wallet, third-party and refund rows hang off orders a and b so the joins can be
 * checked. Each test asserts which ids come back, in what order, and the sums behind the totals.
 * All orders go through order(), which reads the store field s and the per-instance tag, so rows()
 * must set s first.
 */
package com.brivitra;

import com.brivitra.payment.query.order.dal.mapper.MerchantOrderPayCommonMapper;
import com.brivitra.payment.query.order.dto.merchant.order.MerchantCountOrderPayCommon;
import com.brivitra.payment.query.order.dto.merchant.order.MerchantOrderPayCommon;
import com.brivitra.payment.query.order.dto.merchant.order.MerchantOrderPayCommonVO;
import com.brivitra.payment.query.order.dto.merchant.order.OrderBillListDTO;
import com.brivitra.payment.query.order.dto.merchant.order.OrderPay;
import com.brivitra.payment.query.order.dto.merchant.order.OrderPayStatistic;
import com.brivitra.payment.query.order.dto.merchant.order.RefundInfoDTO;
import com.brivitra.payment.query.order.dto.merchant.order.StoreOrderPaySearch;
import com.triman.mybatis.generator.plugin.Page;
import org.apache.ibatis.reflection.SystemMetaObject;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class MerchantOrderPayCommonMapperTest extends DatabaseTest {

    private static final Timestamp DAY_START = Timestamp.valueOf("2003-07-14 00:00:00");
    private static final Timestamp DAY_END = Timestamp.valueOf("2003-07-14 23:59:59");

    @Autowired
    private MerchantOrderPayCommonMapper mapper;

    /**
     * The nanoTime suffix keeps order, trade and refund numbers apart between test instances, so
     * rows from other tests do not match the number lookups.
     */
    private final String tag = "X6-" + System.nanoTime();
    /**
     * a to d are pay_order ids of merchant m, and s is its only store, which m2's order also uses.
     */
    private long m, m2, s, a, b, c, d;

    /** Merchant m: a paid 10 (wx), b part-refunded 20 (ali, refunded 5), c unpaid 30 (all 07-14), d paid 40 on 07-13;
     *  merchant m2: one paid 7 on 07-14. */
    @BeforeEach
    void rows() {
        m = insert("merchant", "name", "M6");
        m2 = insert("merchant", "name", "M6b");
        s = insert("store", "merchant_id", m, "store_name", "S6");
        long su = insert("store_user", "store_id", s, "realname", "Cashier6");
        long mu = insert("merchant_user", "merchant_id", m, "username", "E06", "openid", "op6");
        long q = insert("qrcode", "merchant_id", m, "name", "Q6", "url", "http://q/6");
        // a carries a cashier, a merchant user and a qrcode, which the page-2 row checks through
        // joins.
        a = order(m, 1, 0, "10", "2003-07-14 09:00:00", "store_user_id", su, "merchant_user_id", mu, "qrcode_id", q);
        b = order(m, 6, 1, "20", "2003-07-14 10:00:00", "refund_amount", 5, "refund_number", 1);
        c = order(m, 0, 0, "30", "2003-07-14 11:00:00");
        d = order(m, 1, 0, "40", "2003-07-13 12:00:00");
        order(m2, 1, 0, "7", "2003-07-14 08:00:00");
        // a gets two wx rows, and the queries below expect the later one, wx-new with JSAPI.
        insert("order_wx_pay", "order_id", a, "transaction_id", "wx-old", "trade_type", "NATIVE");
        insert("order_wx_pay", "order_id", a, "transaction_id", "wx-new", "trade_type", "JSAPI");
        insert("order_ali_pay", "order_id", b, "trade_no", tag + "ali");
        insert("order_pay_third", "order_id", b, "merchant_id", m, "out_trade_no", tag + "otn");
        // R1 has a third-party refund number and R2 has none; only R1, at status 1 and 5, matches
        // b's refund_amount.
        long r1 = insert("order_refund", "order_id", b, "merchant_id", m, "refund_order_number", tag + "R1",
                "refund_amount", 5, "status", 1, "refund_time", "2003-07-14 10:30:00", "create_time", "2003-07-14 10:30:00");
        insert("order_refund", "order_id", b, "merchant_id", m, "refund_order_number", tag + "R2",
                "refund_amount", 2, "status", 2, "refund_time", "2003-07-14 11:00:00", "create_time", "2003-07-14 11:00:00");
        insert("order_refund_third", "refund_id", r1, "merchant_id", m, "out_refund_no", tag + "out");
    }

    private long order(long merchant, int status, int entry, String amount, String time, Object... more) {
        // pay_time stays null for status 0, so unpaid c can never match a pay-time filter. The
        // order number joins tag, time and merchant, which differ for every row here.
        Object[] cols = {"order_number", tag + "-" + time + "-" + merchant, "merchant_id", merchant, "store_id", s,
                "pay_entry", entry, "status", status, "amount", amount, "create_time", time, "pay_time", status == 0 ? null : time};
        // Extra column/value pairs are appended after the fixed ones, so more must hold an even
        // number of items.
        Object[] all = java.util.Arrays.copyOf(cols, cols.length + more.length);
        System.arraycopy(more, 0, all, cols.length, more.length);
        return insert("pay_order", all);
    }

    private static MerchantOrderPayCommonVO vo(Long merchantId, Timestamp start, Timestamp end, int pageSize) {
        MerchantOrderPayCommonVO vo = new MerchantOrderPayCommonVO();
        vo.setMerchantId(merchantId);
        vo.setStartTime(start);
        vo.setEndTime(end);
        vo.setPageSize(pageSize);
        return vo;
    }

    private static void assertTotals(MerchantCountOrderPayCommon t, int payNumber, String payAmount, int refundNumber, String refundAmount) {
        assertEquals(List.of(payNumber, new BigDecimal(payAmount), refundNumber, new BigDecimal(refundAmount)),
                List.of(t.getPayNumber(), t.getPayAmount(), t.getRefundNumber(), t.getRefundAmount()));
    }

    private static List<Long> ids(List<?> rows) {
        // Maps each row type to its id; any other type must be MerchantOrderPayCommon or the cast
        // fails.
        return rows.stream().map(r -> r instanceof OrderPay p ? p.getId() : r instanceof OrderBillListDTO o ? o.getId()
                : r instanceof RefundInfoDTO f ? f.getId() : ((MerchantOrderPayCommon) r).getId()).toList();
    }

    @Test
    void merchantOverviewCountsListsAndTotalsAllOrdersByCreateTimeAndPaidOrdersByPayTime() {
        MerchantOrderPayCommonVO vo = vo(m, DAY_START, DAY_END, 2);
        // The create-time filter on the test day keeps a, b and c. At two per page, page 1 is c
        // then b, newest first, and page 2 holds a.
        assertEquals(3, mapper.getOrderOverviewForMerchantIdCountAllNew(vo));
        List<MerchantOrderPayCommon> page1 = mapper.getOrderOverviewForMerchantIdAll(vo);
        assertEquals(List.of(c, b), ids(page1));
        vo.setPageNumber(2);
        MerchantOrderPayCommon row = mapper.getOrderOverviewForMerchantIdAll(vo).get(0);
        // merchantUser is read by property name through MyBatis reflection.
        assertEquals(List.of(a, s, "S6", "Cashier6", "E06", "op6", "Q6", "http://q/6"), List.of(row.getId(), row.getStoreId(),
                row.getStoreName(), row.getRealname(), SystemMetaObject.forObject(row).getValue("merchantUser"), row.getMerchantUserOpenid(), row.getQrcodeName(), row.getQrcodeUrl()));
        // Totals count paid orders only: a and b give 10 + 20 = 30.00, plus b's single 5.00
        // refund. Status 0 then narrows the count to c.
        assertTotals(mapper.getCalculationForPayAll(vo), 2, "30.00", 1, "5.00");
        vo.setStatus((byte) 0);
        assertEquals(1, mapper.getOrderOverviewForMerchantIdCountAllNew(vo));

        // With no time bounds the paid orders come back as b, a, d, newest pay time first,
        // totalling 10 + 20 + 40 = 70.00.
        MerchantOrderPayCommonVO paid = vo(m, null, null, 20);
        assertEquals(List.of(b, a, d), ids(mapper.getOrderOverviewForMerchantId(paid)));
        assertTotals(mapper.getMerchantCountOrderCommonForMerchant(paid), 3, "70.00", 1, "5.00");
    }

    @Test
    void storePayOrdersArePagedByBeginAndLengthAndCountedAndSummed() {
        StoreOrderPaySearch search = new StoreOrderPaySearch();
        search.setStoreId(s);
        // Page takes a start offset and a length: (0, 2) gives c, b and (2, 2) gives a, d. The
        // count of 4 leaves out m2's order even though it sits in store s.
        assertEquals(List.of(c, b), ids(mapper.selectStorePayOrder(m, search, new Page(0, 2))));
        assertEquals(List.of(a, d), ids(mapper.selectStorePayOrder(m, search, new Page(2, 2))));
        assertEquals(4, mapper.countStorePayOrders(m, search));
        // Valid orders are the paid ones: b, a, d, 3 orders for 70.00.
        assertEquals(List.of(b, a, d), ids(mapper.selectStoreValidPayOrder(m, search, new Page(0, 10))));
        assertEquals(List.of(3, new BigDecimal("70.00")), List.of(mapper.statisticsStoreValidPayOrder(m, search).getPayNumber(),
                mapper.statisticsStoreValidPayOrder(m, search).getPayAmount()));
        // Type 1 matches only b, which was written with pay entry 1; m2 has no such order.
        search.setType((byte) 1);
        assertEquals(1, mapper.countStorePayOrders(m, search));
        assertEquals(0, mapper.countStorePayOrders(m2, search));
    }

    @Test
    void oneOrderWithItsLatestWalletRows() {
        // The wallet join picks a's later wx row, and type 0 matches a's pay entry 0.
        MerchantOrderPayCommon order = mapper.getOrderById(a);
        assertEquals(List.of("M6", "wx-new", (byte) 0, new BigDecimal("10.00")),
                List.of(order.getMerchantName(), order.getTransactionId(), order.getType(), order.getAmount()));
        assertEquals(tag + "ali", mapper.getOrderById(b).getTradeNo());
        assertEquals(List.of("wx-new", "JSAPI"), List.of(mapper.getWXPayOrderByOrderId(a).getTransactionId(),
                mapper.getWXPayOrderByOrderId(a).getType()));
        assertEquals(tag + "ali", mapper.getAlipayOrderByOrderId(b).getTradeNo());
        // A lookup in the other wallet's table, or for a missing order, returns null.
        assertNull(mapper.getAlipayOrderByOrderId(a));
        assertNull(mapper.getWXPayOrderByOrderId(b));
        assertNull(mapper.getOrderById(-1L));
    }

    @Test
    void managerSearchesAllMerchantsUnlessOneIsGiven() {
        MerchantOrderPayCommonVO vo = vo(null, DAY_START, DAY_END, 10);
        // A null merchant id searches every merchant: m's three orders plus m2's, which is listed
        // last as the earliest. The totals are 10 + 20 + 7 = 37.00 over 3 paid orders.
        assertEquals(4, mapper.managerOrderSearchCount(vo));
        List<MerchantOrderPayCommon> rows = mapper.managerOrderSearch(vo);
        assertEquals(List.of("M6", "M6", "M6", "M6b"), rows.stream().map(MerchantOrderPayCommon::getMerchantName).toList());
        assertTotals(mapper.getMerchantCountOrderCommon(vo), 3, "37.00", 1, "5.00");
        assertEquals(3, mapper.managerOrderBusiness(vo).size());
        // Setting a merchant limits the same search to m2's single order.
        vo.setMerchantId(m2);
        assertEquals(1, mapper.managerOrderSearchCount(vo));
    }

    @Test
    void homeStatisticsAndDailyLines() {
        MerchantOrderPayCommon q = new MerchantOrderPayCommon();
        q.setMerchantId(m);
        q.setPayStartTime("2003-07-13 00:00:00");
        q.setPayEndTime("2003-07-14 23:59:59");
        // The pay-time range covers both days: a, b and d for 70.00, with b's 5.00 refund.
        OrderPayStatistic st = mapper.indexStatistics(q);
        assertEquals(List.of(3, new BigDecimal("70.00"), 1, new BigDecimal("5.00")),
                List.of(st.getPayNumber(), st.getPayAmount(), st.getRefundNumber(), st.getRefundAmount()));
        // One point per day: the day before holds d (40) and the test day a + b (30). The manager
        // line, with no merchant, adds m2's 7 to make 37.
        assertEquals(List.of("2003-07-13 1 40.0", "2003-07-14 2 30.0"), line(mapper.statisticsLine(q)));
        q.setMerchantId(null);
        assertEquals(List.of("2003-07-13 1 40.0", "2003-07-14 3 37.0"), line(mapper.managerStatisticsLine(q)));
        // With the current time on the test day, today is a, b and m2's order (3, 37.0) and
        // formerly is d (1, 40.0). q still has no merchant id here, and the money sums come back
        // as doubles.
        q.setCurrentTime(Timestamp.valueOf("2003-07-14 15:00:00"));
        MerchantOrderPayCommon day = mapper.indexManagerStatistics(q);
        assertEquals(List.of(3, 37.0, 1, 40.0), List.of(day.getFrequency(), day.getMoneySum(), day.getFrequencyFormerly(), day.getMoneySumFormerly()));
    }

    private static List<String> line(List<MerchantOrderPayCommon> rows) {
        // java.sql.Date prints as yyyy-mm-dd, so the time of day is dropped.
        return rows.stream().map(r -> new java.sql.Date(r.getInitializeTime().getTime()) + " " + r.getFrequency() + " " + r.getMoneySum()).toList();
    }

    @Test
    void exportIsUnpagedAndBillHoldsPaidOrdersByPayTime() {
        MerchantOrderPayCommonVO vo = vo(m, null, null, 1);
        // Export ignores the page size of 1 and returns all four orders, newest created first,
        // while its totals still leave out unpaid c.
        assertEquals(List.of(c, b, a, d), ids(mapper.exportMerchantAll(vo)));
        assertTotals(mapper.exportMerchantCalculation(vo), 3, "70.00", 1, "5.00");
        // The bill filters on pay time within the test day and returns b and a; c is unpaid and d
        // was paid the day before.
        List<OrderBillListDTO> bill = mapper.orderBillList(m, DAY_START, DAY_END);
        assertEquals(List.of(b, a), ids(bill));
        assertEquals(List.of("S6", new BigDecimal("5.00"), (byte) 1), List.of(bill.get(0).getStoreName(),
                bill.get(0).getRefundAmount(), bill.get(0).getType()));
    }

    @Test
    void refundsOfAnOrderAndOfAMerchantByTradeNumbers() {
        // b's refunds come in creation order. R1 takes its out_refund_no from order_refund_third,
        // and R2 has none, so it reads null.
        List<RefundInfoDTO> refunds = mapper.queryRefundListByOrderId(b);
        assertEquals(List.of(tag + "R1", tag + "R2"), refunds.stream().map(RefundInfoDTO::getRefundOrderNumber).toList());
        assertEquals(List.of(tag + "out", b, new BigDecimal("5.00"), (byte) 1), List.of(refunds.get(0).getOutRefundNo(),
                refunds.get(0).getOrderId(), refunds.get(0).getRefundAmount(), refunds.get(0).getStatus()));
        assertNull(refunds.get(1).getOutRefundNo());
        assertTrue(mapper.queryRefundListByOrderId(a).isEmpty());

        // The merchant-wide list is newest first, R2 then R1, and b's out trade number plus Alipay
        // trade number still find both. A wx transaction id given as trade number, an unknown out
        // trade number, or merchant m2 all find nothing.
        assertEquals(List.of(refunds.get(1).getId(), refunds.get(0).getId()), ids(mapper.refundInfoList(m, null, null)));
        assertEquals(2, mapper.refundInfoList(m, tag + "otn", tag + "ali").size());
        assertTrue(mapper.refundInfoList(m, "none", null).isEmpty());
        assertTrue(mapper.refundInfoList(m, null, "wx-new").isEmpty());
        assertTrue(mapper.refundInfoList(m2, null, null).isEmpty());
    }
}
