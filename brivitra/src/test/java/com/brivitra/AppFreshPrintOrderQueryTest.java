/*
 * Exercises the print-order query at three scopes: the whole merchant, the merchant user's store
 * and the store user. Rows are written before each test. Each call takes the merchant user id and
 * a pair of from/to time strings, and an unknown id must raise UnauthorizedAccessException.
 * Figures are joined into one string with spaces, so a single assertion shows them all.
 */
package com.brivitra;

import com.brivitra.commons.request.Page;
import com.brivitra.domain.payment.execption.UnauthorizedAccessException;
import com.brivitra.payment.query.order.AppFreshPrintOrderQuery;
import com.brivitra.payment.query.order.dto.app.print.AppResultStatistics;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.util.TimeZone;

import static org.junit.jupiter.api.Assertions.*;

class AppFreshPrintOrderQueryTest extends DatabaseTest {

    /**
     * One closed day, so the order at 03-02 09:00 falls outside it.
     */
    private static final String FROM = "2024-03-01 00:00:00", TO = "2024-03-01 23:59:59";

    @Autowired
    private AppFreshPrintOrderQuery query;

    /**
     * A merchant user bound to store user Ann of store A. Store scope therefore means store A, and
     * store-user scope means Ann.
     */
    private long userId;

    @BeforeEach
    void rows() {
        long merchant = insert("merchant", "name", "M");
        long a = insert("store", "merchant_id", merchant, "store_name", "A");
        long b = insert("store", "merchant_id", merchant, "store_name", "B");
        long ann = insert("store_user", "store_id", a, "realname", "Ann");
        long cid = insert("store_user", "store_id", b, "realname", "Cid");
        userId = insert("merchant_user", "merchant_id", merchant, "store_user_id", ann);
        order(merchant, a, ann, 0, 1, "10", "2024-03-01 09:00:00");
        // Has store user 0, so it counts for the merchant and for store A but not for Ann; it is
        // also the only order with a refund.
        long refunded = order(merchant, a, 0, 1, 3, "20", "2024-03-01 10:00:00");
        order(merchant, b, cid, 0, 6, "40", "2024-03-01 11:00:00");
        // Status 0 is left out of every search and sum, so the amount 80 never appears.
        order(merchant, a, ann, 0, 0, "80", "2024-03-01 12:00:00");
        order(merchant, a, ann, 0, 1, "160", "2024-03-02 09:00:00");
        // A refund of 5 inside the range. It lowers paid-in and adds one to the refund count
        // wherever its order counts.
        insert("order_refund", "order_id", refunded, "refund_order_number", "R" + refunded, "refund_amount", 5,
                "refund_time", "2024-03-01 13:00:00");
    }

    /**
     * Every order gets real_pay_amount equal to amount and a merchant discount of 1, so the
     * discount totals equal the order counts; the nanoTime suffix keeps order numbers distinct.
     */
    private long order(long merchant, long store, long storeUser, int entry, int status, String amount, String payTime) {
        return insert("pay_order", "order_number", "P" + System.nanoTime(), "merchant_id", merchant, "store_id", store,
                "store_user_id", storeUser, "pay_entry", entry, "status", status, "amount", amount,
                "real_pay_amount", amount, "merchant_discount_amount", 1, "pay_time", payTime);
    }

    @Test
    void searchesPagePaidOrdersOfMerchantStoreAndStoreUserAndRefuseUnknownUser() throws Exception {
        Page page = new Page();
        page.setPageSize(2);
        // Three paid orders are in range, newest first. The page holds two of them, and the first
        // is the 40 order in store B by Cid, status 6.
        var merchant = query.orderSearch(userId, FROM, TO, page);
        assertEquals(3, merchant.getPage().getTotalCount());
        var latest = merchant.getResultPrintSearch().get(0);
        assertEquals("2 B Cid 6 40.00", merchant.getResultPrintSearch().size() + " " + latest.getStoreName() + " "
                + latest.getUserName() + " " + latest.getStatus() + " " + latest.getAmount());
        assertEquals(2, query.storeSearch(userId, FROM, TO, new Page()).getResultPrintSearch().size());
        assertEquals(1, query.storeUserSearch(userId, FROM, TO, new Page()).getResultPrintSearch().size());
        var none = query.storeUserSearch(userId, "2024-02-01 00:00:00", "2024-02-02 00:00:00", new Page());
        assertEquals(0, none.getPage().getTotalCount());
        // An empty result gives a total of zero and a null list, not an empty one.
        assertNull(none.getResultPrintSearch());
        assertThrows(UnauthorizedAccessException.class, () -> query.orderSearch(-1L, FROM, TO, new Page()));
    }

    @Test
    void statisticsSumPerEntryAndRefundsInOneRow() throws Exception {
        // Merchant totals: 3 orders worth 10+20+40=70. Entry 0 counts as WeChat (10+40=50) and
        // entry 1 as Alipay (20). There is 1 refund of 5, so paid-in is 70-5=65, and the discount
        // is 3 x 1.
        assertEquals("3 70.00 2 50.00 1 20.00 0 0.00 1 5.00 65.00 3.0", line(query.orderStatistics(userId, FROM, TO)));
        // Store A holds the 10 and 20 orders; the refund of 5 leaves a paid-in of 25.
        assertEquals("2 30.00 1 10.00 1 20.00 0 0.00 1 5.00 25.00 2.0", line(query.storeStatistics(userId, FROM, TO)));
        // Ann alone has only the 10 order; the refunded order has store user 0, so no refund
        // shows.
        assertEquals("1 10.00 1 10.00 0 0.00 0 0.00 0 0.00 10.00 1.0", line(query.storeUserStatistics(userId, FROM, TO)));
        assertThrows(UnauthorizedAccessException.class, () -> query.storeStatistics(-1L, FROM, TO));
        // no start: today's local midnight, also where the local date is not the UTC date
        TimeZone zone = TimeZone.getDefault();
        // Etc zone names invert the sign: Etc/GMT-14 is UTC+14 and Etc/GMT+12 is UTC-12. The
        // choice puts the local date one day ahead of or behind the UTC date.
        TimeZone.setDefault(TimeZone.getTimeZone(LocalTime.now(ZoneOffset.UTC).getHour() >= 10 ? "Etc/GMT-14" : "Etc/GMT+12"));
        try {
            // An empty start string and a null end are passed; only the start time is checked,
            // against local midnight in the swapped zone.
            assertEquals(LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli(),
                    query.storeUserStatistics(userId, "", null).getStartTime().getTime());
        } finally {
            // Restores the zone because the default is JVM-wide and the suite shares one context.
            TimeZone.setDefault(zone);
        }
    }

    /**
     * Fields in order: total count and amount, WeChat, Alipay, bank count with the union-pay
     * amount, then refunds, paid-in and merchant discount.
     */
    private static String line(AppResultStatistics s) {
        return s.getNumber() + " " + s.getAmount() + " " + s.getWxNumber() + " " + s.getWxAmount() + " " + s.getAliNumber()
                + " " + s.getAliAmount() + " " + s.getBankNumber() + " " + s.getUnionpayAmount() + " " + s.getRefundNumber()
                + " " + s.getRefundAmount() + " " + s.getPaidInAmount() + " " + s.getMerchantDiscount();
    }

}
