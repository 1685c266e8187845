/*
 * Checks IndexQuery's dashboard counts against fixed pay_order rows dated relative to today. One
 * merchant has two stores and a user in the first store. Merchant figures therefore cover both
 * stores, while manager figures cover only the user's store.
 */
package com.brivitra;

import com.brivitra.payment.query.index.IndexQuery;
import com.brivitra.payment.query.index.dto.OrderCountLineReturnDTO;
import com.brivitra.payment.query.index.dto.OrderCountReturnDTO;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Collections;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class IndexQueryTest extends DatabaseTest {

    /**
     * Read once when the class loads; every pay_time in rows() is this date minus some days.
     */
    private static final LocalDate TODAY = LocalDate.now();

    @Autowired
    private IndexQuery query;

    private long userId;

    @BeforeEach
    void rows() {
        long merchant = insert("merchant", "name", "M");
        long own = insert("store", "merchant_id", merchant), other = insert("store", "merchant_id", merchant);
        userId = insert("merchant_user", "merchant_id", merchant, "store_user_id", insert("store_user", "store_id", own));
        // Each row is written with merchant, store, status, amount, days ago and time. In the
        // assertions, statuses 1, 3 and 6 count and status 0 does not. The merchant + 1000 row
        // belongs to no test user, and the row 15 days back falls just outside the 15-day line.
        order(merchant, own, 1, "10.00", 0, "12:00:00");
        order(merchant, other, 3, "20.00", 0, "12:00:00");
        order(merchant, own, 0, "80.00", 0, "12:00:00");
        order(merchant + 1000, own, 1, "40.00", 0, "12:00:00");
        order(merchant, own, 6, "5.00", 1, "12:00:00");
        order(merchant, other, 1, "1.00", 3, "08:00:00");
        order(merchant, other, 1, "1.00", 3, "09:00:00");
        order(merchant, own, 1, "1.00", 15, "23:59:59");
    }

    private void order(long merchant, long store, int status, String amount, int daysAgo, String time) {
        insert("pay_order", "order_number", "P" + System.nanoTime(), "merchant_id", merchant, "store_id", store,
                "status", status, "amount", amount, "pay_time", TODAY.minusDays(daysAgo) + " " + time);
    }

    /**
     * Strips trailing zeros so 30.00 and 30 compare equal whatever scale the query returns.
     */
    private static String plain(BigDecimal value) {
        return value.stripTrailingZeros().toPlainString();
    }

    @Test
    void comparesTodayWithYesterdayForMerchantAndManagersStore() {
        OrderCountReturnDTO merchant = query.merchantOrderCount(userId);
        // Today the merchant has 10.00 (status 1) + 20.00 (status 3) = 30 over 2 orders, and
        // yesterday only the status 6 order of 5.
        assertEquals(List.of(2, "30", 1, "5"), List.of(merchant.getFrequency(), plain(merchant.getMoneySum()),
                merchant.getFrequencyFormerly(), plain(merchant.getMoneySumFormerly())));

        OrderCountReturnDTO manager = (OrderCountReturnDTO) query.managerOrderCount(userId);
        // The manager sees only the own store: the 10.00 order today and the 5.00 one yesterday.
        assertEquals(List.of(1, "10", 1, "5"), List.of(manager.getFrequency(), plain(manager.getMoneySum()),
                manager.getFrequencyFormerly(), plain(manager.getMoneySumFormerly())));
    }

    @Test
    void linesCountPaidOrdersPerDayOverTheLast15Days() {
        OrderCountLineReturnDTO merchant = query.merchantOrderCountLine(userId);
        // Index 0 is 14 days ago and index 14 is today. Indexes 11 to 14 hold 3 days ago (two
        // orders), 2 days ago, yesterday and today.
        assertEquals(List.of(TODAY.minusDays(14).toString(), TODAY.toString()),
                List.of(merchant.getDateTime().get(0), merchant.getDateTime().get(14)));
        assertEquals(15, merchant.getNumber().size());
        assertEquals(Collections.nCopies(11, 0), merchant.getNumber().subList(0, 11));
        assertEquals(List.of(2, 0, 1, 2), merchant.getNumber().subList(11, 15));
        OrderCountLineReturnDTO manager = (OrderCountLineReturnDTO) query.managerOrderCountLin(userId);
        // The manager's line drops the other store's two orders from 3 days ago and its 20.00
        // order today.
        assertEquals(List.of(0, 0, 1, 1), manager.getNumber().subList(11, 15));
    }
}
