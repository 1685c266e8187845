/*
 * Integration tests that drive PayApplication and MePosPayApplication against the test database,
 * the PolyPlatform payment platform and Redis. Each test builds fresh agent, merchant, store and
 * cashier rows with the helpers, runs one or more payment commands, and then checks the stored
 * rows. Most checks join the columns with CONCAT_WS into one space-separated string and compare it
 * with an expected line. The merchantId field is shared state: merchantUser sets it and the later
 * helpers read it, so merchantUser or cashier must run before precreate or any insert that uses
 * it. Broadcast checks need pushed() to be called before the action and await() after it, because
 * pushed opens the connection kept in subscription and await closes it.
 */
package com.brivitra;

import com.beust.jcommander.ParameterException;
import com.brivitra.domain.identityaccess.model.MerchantUserId;
import com.brivitra.domain.merchant.model.MerchantId;
import com.brivitra.domain.payment.execption.ArgumentFormatWrongException;
import com.brivitra.domain.payment.execption.IllegalAccessErrorException;
import com.brivitra.domain.payment.execption.OtherException;
import com.brivitra.domain.payment.orderpay.model.Appid;
import com.brivitra.domain.payment.orderpay.model.Money;
import com.brivitra.domain.payment.orderpay.model.OutRefundNo;
import com.brivitra.domain.payment.orderpay.model.OutTradeNo;
import com.brivitra.domain.payment.orderpay.model.PayOrderId;
import com.brivitra.domain.payment.service.pay.merchant.model.CallbackUrl;
import com.brivitra.domain.payment.service.pay.payment.model.payorder.Good;
import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.domain.shared.model.PayTerminal;
import com.brivitra.domain.shared.model.PayType;
import com.brivitra.payment.application.PayApplication;
import com.brivitra.payment.application.command.AccountPayCommand;
import com.brivitra.payment.application.command.ProcreateCommand;
import com.brivitra.payment.application.command.RefreshCommand;
import com.brivitra.payment.application.command.RefundCommand;
import com.brivitra.payment.application.command.ReverseCommand;
import com.brivitra.payment.application.command.ScanPayCommand;
import com.brivitra.payment.application.mepos.MePosPayApplication;
import com.brivitra.payment.application.result.OrderPayResult;
import com.brivitra.payment.application.result.ProcreateResult;
import com.brivitra.polypay.platform.PolyPlatform;
import com.brivitra.polypay.trade.request.TradeCreateRequest;
import com.brivitra.polypay.trade.request.TradeQueryRequest;
import com.brivitra.polypay.trade.response.TradeResponse;
import org.apache.commons.codec.digest.DigestUtils;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.connection.RedisConnection;
import org.springframework.data.redis.core.RedisTemplate;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class PayApplicationTest extends DatabaseTest {

    @Autowired
    private PayApplication payApplication;

    @Autowired
    private MePosPayApplication mePosPayApplication;

    @Autowired
    private RedisTemplate<?, ?> redisTemplate;

    /**
     * Every merchantUser call overwrites this field, so it always holds the merchant created most
     * recently. cashier, precreate and the raw inserts in the refresh test all read it.
     */
    private long merchantId;

    /** Inserts an agent and a merchant; returns a merchant user, with a cashier of a store when withStore. */
    private long merchantUser(boolean withStore) {
        // The agent is inserted first because the merchant row refers to it through agent_id.
        long agentId = insert("agent", "name", "A");
        merchantId = insert("merchant", "agent_id", agentId, "name", "Shop", "flag_id", "M01", "contact_name", "Li");
        // Without a store the user has no store_user_id. The test below then expects the result's
        // store name and realname to fall back to the merchant name and contact name, giving "Shop
        // Li Shop".
        if (!withStore) {
            return insert("merchant_user", "merchant_id", merchantId);
        }
        long storeId = insert("store", "merchant_id", merchantId, "store_name", "East", "goods_description", "Tea");
        long storeUserId = insert("store_user", "store_id", storeId, "realname", "Wang", "user_type", 1);
        // The password column holds the MD5 hex of "pw", and the refund tests pass "pw" as the
        // refund password for this cashier.
        return insert("merchant_user", "merchant_id", merchantId, "store_user_id", storeUserId, "password",
                DigestUtils.md5Hex("pw"));
    }

    /**
     * The amount is fixed at 12.5, so the test expects 12.50 in both amount and real_pay_amount of
     * the stored order.
     */
    private OrderPayResult accountPay(long merchantUserId) {
        AccountPayCommand command = new AccountPayCommand();
        command.setMerchantUserId(new MerchantUserId(merchantUserId));
        command.setAmount(new Money(12.5));
        command.setPayEntry(PayEntry.MSCARDPAY);
        command.setPayType(PayType.MICRO_PAY);
        command.setPayTerminal(PayTerminal.OPEN_API);
        command.setNote("n");
        return payApplication.accountPay(command);
    }

    @Test
    void accountPayStoresPaidOrderWithTransactionAndNames() {
        // The four names come from the store, store_user and merchant rows that merchantUser(true)
        // inserted, so they read East, Wang, Shop and M01.
        OrderPayResult result = accountPay(merchantUser(true));
        assertEquals("East Wang Shop M01", result.getStoreName() + " " + result.getRealname() + " "
                + result.getMerchantName() + " " + result.getMerchantNum());
        Map<String, Object> order = jdbc.queryForMap("SELECT * FROM pay_order WHERE id = ?", result.getOrderId());
        assertEquals(result.getOrderNumber(), order.get("order_number"));
        // The stored order is checked column by column in one string: status 1 and real_pay_amount
        // equal to amount, with goods_description taken from the store's "Tea" and merchant_id
        // taken from the field.
        assertEquals("1 6 1 17 4 12.50 12.50 Tea n " + merchantId, order.get("status") + " " + order.get("pay_entry")
                + " " + order.get("pay_type") + " " + order.get("pay_channel_id") + " " + order.get("pay_terminal")
                + " " + order.get("amount") + " " + order.get("real_pay_amount") + " "
                + order.get("goods_description") + " " + order.get("note") + " " + order.get("merchant_id"));
        assertNotNull(order.get("pay_time"));
        // A paid account payment is also expected to leave one order_transaction row with the same
        // channel and entry, type 1, status 1 and the full 12.50.
        assertEquals("17 6 1 1 12.50", jdbc.queryForObject("SELECT CONCAT_WS(' ', pay_channel_id, pay_entry, type,"
                + " status, amount) FROM order_transaction WHERE order_id = ?", String.class, result.getOrderId()));

        // This second merchantUser call creates another merchant and overwrites merchantId.
        // Nothing later in the test reads the field, so the order checks above are unaffected.
        OrderPayResult noStore = accountPay(merchantUser(false));
        assertEquals("Shop Li Shop", noStore.getStoreName() + " " + noStore.getRealname() + " "
                + noStore.getMerchantName());
    }

    /**
     * An auth code the scan tests expect the platform to accept. The refusal test passes "12345"
     * instead and expects it to be rejected.
     */
    private static final String ALI_CODE = "281234567890123456";

    /**
     * Set by pushed and closed by await. Only one subscription is held at a time, and a second
     * pushed call would replace the reference.
     */
    private RedisConnection subscription;

    /** A store cashier (refund password "pw") of a new merchant signed for WeChat Pay (1) and Alipay (4). */
    private long cashier() {
        // merchantUser(true) must run first because the channel rows below take merchantId from
        // the field it sets.
        long user = merchantUser(true);
        insert("in_pay_merchant_channel", "merchant_id", merchantId, "pay_channel_id", 1, "is_signed", 1);
        insert("in_pay_merchant_channel", "merchant_id", merchantId, "pay_channel_id", 4, "is_signed", 1);
        return user;
    }

    /**
     * Every scan payment is for 10, so the stored amounts read 10.00. The empty Good leaves the
     * goods fields at their defaults.
     */
    private ScanPayCommand scan(long user, PayEntry entry, String authCode) {
        ScanPayCommand command = new ScanPayCommand();
        command.setMerchantUserId(new MerchantUserId(user));
        command.setPayEntry(entry);
        command.setAmount(new Money(10));
        command.setAuthCode(authCode);
        command.setPayTerminal(PayTerminal.OPEN_API);
        command.setGood(new Good());
        return command;
    }

    /**
     * The password may be null. The test passes null on the OutRefundNo path and on the MePos
     * path, and both refunds succeed there.
     */
    private RefundCommand refund(OrderPayResult order, long user, String password, double amount) {
        RefundCommand command = new RefundCommand();
        command.setPayOrderId(new PayOrderId(order.getOrderId()));
        command.setMerchantUserId(new MerchantUserId(user));
        command.setPassword(password);
        command.setRefundAmount(new Money(amount));
        return command;
    }

    /**
     * With no appid the two-argument precreate overload is used, and the stored order_pay_third
     * appid is then NULL, which the check reads as "-". System.nanoTime keeps the out trade number
     * distinct between calls.
     */
    private ProcreateResult precreate(long user, PayEntry entry, Appid appid) {
        ProcreateCommand command = new ProcreateCommand();
        command.setMerchantId(new MerchantId(merchantId));
        command.setMerchantUserId(new MerchantUserId(user));
        command.setPayEntry(entry);
        command.setAmount(new Money(8));
        command.setPayTerminal(PayTerminal.OPEN_API_PRECREATE);
        command.setGood(new Good());
        command.setCallBackUrl(new CallbackUrl("http://cb"));
        OutTradeNo outTradeNo = new OutTradeNo("I7-" + System.nanoTime());
        return appid == null ? payApplication.precreate(outTradeNo, command)
                : payApplication.precreate(appid, outTradeNo, command);
    }

    /**
     * Returns the application's reply string. The test expects "SUCCESS" for a known order and
     * "FAIL" for an unknown id.
     */
    private String reverse(long orderId) {
        ReverseCommand command = new ReverseCommand();
        command.setPayOrderId(new PayOrderId(orderId));
        return payApplication.reverse(command);
    }

    /**
     * Queries the platform itself by our order number, used as the out trade number. This checks
     * the platform-side state apart from the database rows.
     */
    private static TradeResponse platformTrade(String orderNumber) {
        TradeQueryRequest query = new TradeQueryRequest();
        query.setOutTradeNo(orderNumber);
        return PolyPlatform.get().execute("s", query);
    }

    private String row(String sql, Object id) {
        return jdbc.queryForObject(sql, String.class, id);
    }

    /** Collects what is broadcast on the Redis channel push from now on. */
    private List<String> pushed() {
        // A copy-on-write list is used because the Redis listener adds messages on its own thread
        // while await streams over the list on the test thread.
        List<String> messages = new CopyOnWriteArrayList<>();
        // A dedicated connection is taken from the factory because a subscribed Redis connection
        // stays occupied by the subscription until it is closed.
        subscription = redisTemplate.getConnectionFactory().getConnection();
        // The message body is decoded with the platform default charset. await matches messages by
        // the order number they contain.
        subscription.subscribe((message, pattern) -> messages.add(new String(message.getBody())), "push".getBytes());
        return messages;
    }

    /** Waits for count broadcasts of the order (others' tests may broadcast too) and ends the subscription. */
    private List<String> await(List<String> messages, String orderNumber, int count) throws InterruptedException {
        // Polls every 100 ms for up to 50 rounds, about 5 seconds. For example, with count 2 and
        // both messages arriving within 300 ms, the loop stops after its third round.
        List<String> mine = List.of();
        for (int i = 0; i < 50 && mine.size() < count; i++) {
            Thread.sleep(100);
            mine = messages.stream().filter(m -> m.contains(orderNumber)).toList();
        }
        // The subscription is closed before the assertion, so a missing message still releases the
        // connection.
        subscription.close();
        assertEquals(count, mine.size());
        return mine;
    }

    @Test
    void scanPayPaysAtPlatformStoresOrderAndBroadcasts() throws Exception {
        long user = cashier();
        List<String> messages = pushed();
        // Uses the plain overload with no appid or out trade number, paying 10 by Alipay.
        OrderPayResult paid = payApplication.scanPay(scan(user, PayEntry.ALIPAY, ALI_CODE));
        assertEquals("1 East Wang Shop", paid.getStatus() + " " + paid.getStoreName() + " " + paid.getRealname()
                + " " + paid.getMerchantName());
        // The join requires an order_ali_pay row whose trade_no matches the order's and a
        // successful type 1 transaction for the full 10.00. The row comes back only if all of
        // these exist.
        assertEquals("1 4 1 10.00 1 2088567890123456 1 10.00", row("SELECT CONCAT_WS(' ', o.status,"
                + " o.pay_channel_id, o.pay_entry, o.real_pay_amount, o.pay_time IS NOT NULL, a.buyer_user_id,"
                + " a.trade_no = o.trade_no, t.amount) FROM pay_order o JOIN order_ali_pay a ON a.order_id = o.id"
                + " JOIN order_transaction t ON t.order_id = o.id AND t.type = 1 AND t.status = 1 WHERE o.id = ?",
                paid.getOrderId()));
        // Exactly one broadcast for this order is expected, and it is marked as a PAYMENT.
        assertTrue(await(messages, paid.getOrderNumber(), 1).get(0).contains("\"tradeType\":\"PAYMENT\""));

        // A WeChat payment with appid "app1" and an explicit out trade number. The check expects
        // the appid stored in order_pay_third and order_wx_pay.transaction_id equal to the order's
        // trade_no.
        OrderPayResult wx = payApplication.scanPay(new Appid("app1"), new OutTradeNo("I7-" + System.nanoTime()),
                scan(user, PayEntry.WXPAY, "131234567890123456"));
        assertEquals("1 1 app1 o31234567890123456", row("SELECT CONCAT_WS(' ', o.status, o.pay_channel_id, p.appid,"
                + " w.openid) FROM pay_order o JOIN order_pay_third p ON p.order_id = o.id JOIN order_wx_pay w"
                + " ON w.order_id = o.id AND w.transaction_id = o.trade_no WHERE o.id = ?", wx.getOrderId()));
    }

    @Test
    void scanPayWithOutTradeNoReusesRefusedOrderAndRefusesPaidOne() {
        long user = cashier();
        OutTradeNo outTradeNo = new OutTradeNo("I7-" + System.nanoTime());
        // The code "12345" is refused by the platform. The order is still stored, with status -1,
        // the expected pay_message and no transaction rows.
        OrderPayResult refused = payApplication.scanPay(outTradeNo, scan(user, PayEntry.ALIPAY, "12345"));
        assertEquals("-1 付款码无效 0", row("SELECT CONCAT_WS(' ', status, pay_message, (SELECT COUNT(*) FROM"
                + " order_transaction WHERE order_id = o.id)) FROM pay_order o WHERE id = ?", refused.getOrderId()));
        // Paying again under the same out trade number reuses the refused order: the id is the
        // same, it becomes paid, and it still has a single order_pay_third row.
        OrderPayResult paid = payApplication.scanPay(outTradeNo, scan(user, PayEntry.ALIPAY, ALI_CODE));
        assertEquals(refused.getOrderId(), paid.getOrderId());
        assertEquals("1 1", row("SELECT CONCAT_WS(' ', o.status, COUNT(*)) FROM pay_order o JOIN order_pay_third p"
                + " ON p.order_id = o.id WHERE o.id = ?", paid.getOrderId()));
        // Once the order under this out trade number is paid, a further scan under it is rejected
        // with ParameterException.
        assertThrows(ParameterException.class,
                () -> payApplication.scanPay(outTradeNo, scan(user, PayEntry.ALIPAY, ALI_CODE)));
    }

    @Test
    void refundFormsRefundAtPlatformAndRecordRefunds() throws Exception {
        long user = cashier();
        OrderPayResult paid = payApplication.scanPay(scan(user, PayEntry.ALIPAY, ALI_CODE));
        // pushed is opened after the payment, so only broadcasts from the refunds that follow are
        // collected.
        List<String> messages = pushed();
        String first = payApplication.refund(refund(paid, user, "pw", 3));
        String second = payApplication.refund(new OutRefundNo("R7"), refund(paid, user, null, 2));
        // The MePos refund returns the refunded amount, whose toString is "5.0". The three refunds
        // add up as 3 + 2 + 5 = 10, the full amount.
        assertEquals("5.0", mePosPayApplication.refund(refund(paid, user, null, 5)).toString());
        // After the full refund the order is expected to have status 3, refund_amount 10.00 and
        // refund_number 3. The first refund row holds 3.00, and the second's third-party row holds
        // out_refund_no R7.
        assertEquals("3 10.00 3 3.00 R7", row("SELECT CONCAT_WS(' ', o.status, o.refund_amount, o.refund_number,"
                + " (SELECT refund_amount FROM order_refund WHERE refund_order_number = '" + first + "'),"
                + " (SELECT t.out_refund_no FROM order_refund_third t JOIN order_refund r ON r.id = t.refund_id"
                + " WHERE r.refund_order_number = '" + second + "')) FROM pay_order o WHERE o.id = ?",
                paid.getOrderId()));
        TradeResponse trade = platformTrade(paid.getOrderNumber());
        // setScale(2) gives the platform's amount the same scale as "10.00" for the string
        // comparison.
        assertEquals("REFUND 10.00", trade.getTradeStatus() + " " + trade.getRefundAmount().setScale(2));
        // Two REFUND broadcasts for this order are expected out of the three refunds made.
        assertTrue(await(messages, paid.getOrderNumber(), 2).stream()
                .allMatch(m -> m.contains("\"tradeType\":\"REFUND\"")));
    }

    @Test
    void refundRefusesAmountAboveBalanceWrongPasswordAndOtherMerchantsUser() {
        long user = cashier();
        OrderPayResult paid = payApplication.scanPay(scan(user, PayEntry.ALIPAY, ALI_CODE));
        // The balance is 10.00, so 10.01 through PayApplication and 11 through MePos both exceed
        // it and raise ArgumentFormatWrongException.
        assertThrows(ArgumentFormatWrongException.class, () -> payApplication.refund(refund(paid, user, "pw", 10.01)));
        assertThrows(ArgumentFormatWrongException.class, () -> mePosPayApplication.refund(refund(paid, user, "", 11)));
        assertEquals("退款密码错误!", assertThrows(OtherException.class,
                () -> payApplication.refund(refund(paid, user, "bad", 1))).getMessage());
        // cashier() creates a second merchant, so this user belongs to another merchant than the
        // order and both refund paths raise IllegalAccessErrorException.
        long other = cashier();
        assertThrows(IllegalAccessErrorException.class, () -> payApplication.refund(refund(paid, other, "pw", 1)));
        assertThrows(IllegalAccessErrorException.class, () -> mePosPayApplication.refund(refund(paid, other, "", 1)));
        // None of the refused attempts changed the order: status stays 1, refund_amount 0.00 and
        // refund_number 0.
        assertEquals("1 0.00 0", row("SELECT CONCAT_WS(' ', status, refund_amount, refund_number) FROM pay_order"
                + " WHERE id = ?", paid.getOrderId()));
    }

    @Test
    void precreateStoresUnpaidOrderWithThirdPartyOrderAndCallback() {
        long user = cashier();
        // Precreated with no pay entry and no appid, leaving the payer's choice open.
        ProcreateResult waiting = precreate(user, null, null);
        // The pay URL is expected to be the fixed local pay page with the new order id as its
        // query parameter.
        assertEquals("http://127.0.0.1:8080/pay?orderId=" + waiting.getOrderId(), waiting.getPayUrl());
        // The expire time is expected to be create_time plus 3600 seconds. For example, creation
        // at second T gives an expiry of T + 3600. Dividing by 1000 drops the milliseconds that
        // UNIX_TIMESTAMP does not return.
        assertEquals(waiting.getExpireTime().getTime() / 1000 - 3600, Long.parseLong(row("SELECT"
                + " UNIX_TIMESTAMP(create_time) FROM pay_order WHERE id = ?", waiting.getOrderId())));
        String sql = "SELECT CONCAT_WS(' ', o.status, o.pay_entry, o.pay_channel_id, o.amount, b.callback_url,"
                + " b.status, IFNULL(p.appid, '-')) FROM pay_order o JOIN order_return_back b ON b.order_id = o.id"
                + " JOIN order_pay_third p ON p.order_id = o.id WHERE o.id = ?";
        assertEquals("0 -1 -1 8.00 http://cb 1 -", row(sql, waiting.getOrderId()));
        // With ALIPAY and app1 the same query expects entry 1, channel 4 and the appid stored.
        assertEquals("0 1 4 8.00 http://cb 1 app1", row(sql, precreate(user, PayEntry.ALIPAY, new Appid("app1"))
                .getOrderId()));
    }

    @Test
    void refreshTakesPlatformStateAndReverseClosesOrders() {
        long user = cashier();
        long orderId = precreate(user, PayEntry.ALIPAY, null).getOrderId();
        String orderNumber = row("SELECT order_number FROM pay_order WHERE id = ?", orderId);
        TradeCreateRequest create = new TradeCreateRequest();
        create.setPayEntry("ALIPAY");
        create.setTradeType("NATIVE");
        create.setOutTradeNo(orderNumber);
        create.setTotalAmount(new BigDecimal("8.00"));
        // The trade is opened on the platform directly under our order number, so refresh can
        // later find it there.
        PolyPlatform.get().execute("s", create);
        // payWaitingTrade marks the waiting platform trade as paid and returns its trade number,
        // which the database check expects to see copied into trade_no.
        String tradeNo = PolyPlatform.payWaitingTrade(orderNumber);
        // An authorization with freeze amount 8 is linked to the order, so refresh is expected to
        // report its number AUTH7 and freeze amount.
        long auth = insert("order_authorization_pay", "merchant_id", merchantId, "ali_auth_order_number", "AUTH7",
                "freeze_amount", 8);
        insert("pay_order_auth_authorization_relation", "order_id", orderId, "order_authorization_pay_id", auth);
        RefreshCommand refresh = new RefreshCommand();
        refresh.setPayOrderId(new PayOrderId(orderId));
        OrderPayResult result = payApplication.refresh(refresh);
        // refresh takes over the platform's paid state: status 1, with the whole 8.0 still
        // refundable.
        assertEquals("1 8.0 AUTH7 8.00", result.getStatus() + " " + result.getRefundableAmount() + " "
                + result.getAuthorizationNumber() + " " + result.getFreezeAmount().setScale(2));
        assertEquals("1 " + tradeNo + " 1", row("SELECT CONCAT_WS(' ', status, trade_no, (SELECT COUNT(*) FROM"
                + " order_ali_pay WHERE order_id = o.id)) FROM pay_order o WHERE id = ?", orderId));

        long unpaid = precreate(user, null, null).getOrderId();
        // Reversing the paid order and the unpaid one both succeed, while the nonexistent id -1
        // gives "FAIL".
        assertEquals("SUCCESS SUCCESS FAIL", reverse(orderId) + " " + reverse(unpaid) + " " + reverse(-1L));
        // The reversed paid order is expected to end with status 2, the unpaid one with status 4,
        // and the platform trade as CLOSED.
        assertEquals("2 4 CLOSED", row("SELECT status FROM pay_order WHERE id = ?", orderId) + " "
                + row("SELECT status FROM pay_order WHERE id = ?", unpaid) + " " + platformTrade(orderNumber)
                .getTradeStatus());
    }
}
