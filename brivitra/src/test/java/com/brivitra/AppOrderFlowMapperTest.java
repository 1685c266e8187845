/*
 * Runs the app order-flow mapper against one merchant with three stores. It checks the merchant
 * overview and the per-store page. The shared condition fixes the merchant and a range from
 * midnight to the next midnight, and each test changes its paging or end before querying.
 */
package com.brivitra;

import com.brivitra.payment.query.order.condition.app.OrderFlowCommon;
import com.brivitra.payment.query.order.dal.mapper.AppOrderFlowMapper;
import com.brivitra.payment.query.order.dto.app.order.AppOrderFlowDto;
import com.brivitra.payment.query.order.dto.app.order.AppStoreOrderFlowDto;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import java.sql.Timestamp;

import static org.junit.jupiter.api.Assertions.*;

class AppOrderFlowMapperTest extends DatabaseTest {

    @Autowired
    private AppOrderFlowMapper mapper;

    private final OrderFlowCommon condition = new OrderFlowCommon();

    /**
     * empty has no orders, yet it must still appear, with zeros, as the last store.
     */
    private long first, second, empty;

    @BeforeEach
    void rows() {
        long merchant = insert("merchant", "name", "M");
        first = insert("store", "merchant_id", merchant, "store_name", "A", "store_url", "logo");
        second = insert("store", "merchant_id", merchant);
        empty = insert("store", "merchant_id", merchant);
        long refunded = order(merchant, first, 1, 10, "2024-03-01 09:00:00");
        order(merchant, first, 6, 25, "2024-03-01 10:00:00");
        order(merchant, second, 1, 30, "2024-03-01 11:00:00");
        // Status 0 is not counted as paid, so its 70 is left out.
        order(merchant, second, 0, 70, "2024-03-01 12:00:00");
        // Falls exactly on the end bound and is excluded: the range is half-open.
        order(merchant, second, 1, 90, "2024-03-02 00:00:00");
        insert("order_refund", "order_id", refunded, "refund_order_number", "R" + refunded, "refund_amount", 4,
                "refund_time", "2024-03-01 13:00:00");
        condition.setMerchantId(merchant);
        condition.setStartTime(Timestamp.valueOf("2024-03-01 00:00:00"));
        condition.setEndTime(Timestamp.valueOf("2024-03-02 00:00:00"));
    }

    /**
     * Each order carries 0.5 merchant and 0.5 platform discount, so the discount total equals the
     * order count: 3 orders give 3.00.
     */
    private long order(long merchant, long store, int status, int amount, String payTime) {
        return insert("pay_order", "order_number", "F" + System.nanoTime(), "merchant_id", merchant, "store_id", store,
                "status", status, "amount", amount, "real_pay_amount", amount, "merchant_discount_amount", "0.5",
                "platform_discount_amount", "0.5", "pay_time", payTime);
    }

    @Test
    void overviewSumsPaidOrdersAndRefundsOfTheHalfOpenRange() {
        AppOrderFlowDto flow = mapper.selectOrderFlowCount(condition);
        // Paid orders total 10+25+30=65; with the refund of 4, real pay is 65-4=61.
        assertEquals("3 65.00 4.00 61.00 3.00", flow.getTotalOrderCount() + " " + flow.getTotalAmount() + " "
                + flow.getRefundAmount() + " " + flow.getRealPayAmount() + " " + flow.getDiscountAmount());
        // A start equal to the end leaves an empty range, so no orders are counted.
        condition.setEndTime(condition.getStartTime());
        assertEquals(0, mapper.selectOrderFlowCount(condition).getTotalOrderCount());
    }

    @Test
    void storesArePagedByTurnoverAndCountedAlike() {
        condition.setPageSize(2);
        // Counts stores, including the one without orders, not orders.
        assertEquals(3, mapper.countStoreOrderFlow(condition));
        var page = mapper.selectStoreOrderFlow(condition);
        // Ranked by turnover: first comes store A with 10+25=35 and its refund of 4, then second
        // with 30. The second store has no name or logo, so those come back null.
        assertEquals(first + " 2 35.00 4.00 A logo|" + second + " 1 30.00 0.00 null null", line(page.get(0)) + "|" + line(page.get(1)));
        condition.setPageNumber(2);
        // Page 2 of size 2 holds the third store with zero figures rather than nothing.
        assertEquals(empty + " 0 0.00 0.00 null null", line(mapper.selectStoreOrderFlow(condition).get(0)));
    }

    private static String line(AppStoreOrderFlowDto s) {
        return s.getStoreId() + " " + s.getTotalOrderCount() + " " + s.getTotalAmount() + " " + s.getRefundAmount() + " "
                + s.getStoreName() + " " + s.getStoreUrl();
    }
}
