/*
 * Runs PayApplication's wallet payments against the test database and local services. Each test
 * forms waiting orders by qrcode, by cashier and by an existing order id, then calls
 * PolyPlatform.payWaitingTrade and sends the confirmation. It then checks the stored order row and
 * the notices that were sent. Notices land in heard from a Redis subscription, an MQTT
 * subscription and a local HTTP server that receives merchant callbacks, and await polls that
 * list. shop() builds a fresh signed merchant, store, cashier and qrcode before each test.
 */
package com.brivitra;

import com.brivitra.commons.SignSdkUtils;
import com.brivitra.commons.exception.BaseException;
import com.brivitra.domain.identityaccess.model.MerchantUserId;
import com.brivitra.domain.merchant.model.*;
import com.brivitra.domain.payment.execption.*;
import com.brivitra.domain.payment.orderpay.model.*;
import com.brivitra.domain.payment.qrcode.QrcodeId;
import com.brivitra.domain.payment.service.pay.merchant.model.CallbackUrl;
import com.brivitra.domain.payment.service.pay.payment.model.payorder.Good;
import com.brivitra.domain.payment.wxpay.model.*;
import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.domain.shared.model.PayTerminal;
import com.brivitra.payment.application.PayApplication;
import com.brivitra.payment.application.command.*;
import com.brivitra.polypay.platform.PolyPlatform;
import com.brivitra.polypay.trade.request.TradeRefundRequest;
import com.brivitra.polypay.xingye.PolyModelClient;
import com.sun.net.httpserver.HttpServer;
import org.apache.commons.codec.digest.DigestUtils;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.connection.RedisConnection;
import org.springframework.data.redis.core.RedisTemplate;

import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.*;

class WalletPayTest extends DatabaseTest {

    @Autowired
    private PayApplication pay;

    @Autowired
    private RedisTemplate<Object, Object> template;

    /**
     * Redis, MQTT and HTTP server threads append to this list while the test thread reads it in
     * await, hence the copy-on-write list. Redis and MQTT entries start with their channel name,
     * while HTTP entries are raw bodies.
     */
    private final List<String> heard = new CopyOnWriteArrayList<>();

    private long merchantId, storeId, cashierId, qrcodeId;

    @BeforeEach
    void shop() {
        // The merchant has an agent and the contact name Li, which shows up when a code has no
        // cashier.
        merchantId = insert("merchant", "agent_id", insert("agent", "name", "A"), "name", "Shop", "contact_name", "Li");
        storeId = insert("store", "merchant_id", merchantId, "store_name", "East");
        long storeUser = insert("store_user", "store_id", storeId, "realname", "Wang", "user_type", 1);
        cashierId = insert("merchant_user", "merchant_id", merchantId, "store_user_id", storeUser);
        qrcodeId = insert("qrcode", "merchant_id", merchantId, "store_id", storeId, "store_user_id", storeUser);
        // Channels 13 and 17 are signed; wallet orders below end on channel 13 and stored-card
        // payments on channel 17.
        for (int channel : new int[] {13, 17}) {
            insert("in_pay_merchant_channel", "merchant_id", merchantId, "pay_channel_id", channel, "is_signed", 1);
        }
    }

    @Test
    void aliPayFormsWaitAndTheConfirmationStoresAndPushesOnce() throws Exception {
        AliMicroPayCommand c = new AliMicroPayCommand();
        c.setAmount(new Money(10));
        c.setPayEntry(PayEntry.ALIPAY);
        c.setPayTerminal(PayTerminal.QR_CODE);
        c.setAliUserId("2088000000000001");
        // The same command forms an order by qrcode and another by cashier; paying the cashier's
        // waiting order again by its id returns a trade number.
        String qr = pay.aliMicroPay(new QrcodeId(qrcodeId), c).getOrderNumber();
        String cashier = pay.aliMicroPay(new MerchantUserId(cashierId), c).getOrderNumber();
        assertNotNull(pay.aliMicroPay(new PayOrderId(id(cashier)), c).getTradeNo());
        // row() gives status, pay_entry and pay_channel_id, so both orders are waiting with status
        // 0 on pay_entry 1 and channel 13.
        assertEquals("0 1 13 0 1 13", row(qr) + " " + row(cashier));

        // A speaker bound to the qrcode, with the MQTT topic speaker/<qrcode id>, is where the
        // confirmation is expected to publish.
        insert("audio_qrcode_ref", "qrcode_id", qrcodeId, "status", 1, "mq_second_topic", "speaker/" + qrcodeId);
        // The member, account and score rows linked to the order number are expected inside the
        // websocket notice.
        long member = insert("mbr_member", "merchant_id", merchantId, "mobile", "13900000001");
        insert("mbr_account", "member_id", member, "available_score", 70);
        insert("mbr_score_stream", "member_id", member, "order_number", qr, "type", "OTHER_CONSUMPTION", "score", 9);
        RedisConnection redis = template.getConnectionFactory().getConnection();
        // Messages on the Redis channels java and push are recorded as the channel name, a space
        // and the deserialized body.
        redis.subscribe((m, p) -> heard.add(new String(m.getChannel()) + " " + template.getValueSerializer()
                .deserialize(m.getBody())), "java".getBytes(), "push".getBytes());
        // A client id that includes the order number keeps each run's MQTT client distinct; the
        // broker is expected on localhost port 1883.
        MqttClient mqtt = new MqttClient("tcp://127.0.0.1:1883", "wallet-test-" + qr, new MemoryPersistence());
        mqtt.connect();
        mqtt.subscribe("speaker/" + qrcodeId, (t, m) -> heard.add("speaker " + new String(m.getPayload(), UTF_8)));
        AliMicroPayConfirmCommand confirm = new AliMicroPayConfirmCommand();
        confirm.setAliPayBack(new AliMicroPayConfirmCommand.AliPayBack());
        confirm.getAliPayBack().setOut_trade_no(qr);
        confirm.setWebsocketId("ws-" + qr);
        try {
            PolyPlatform.payWaitingTrade(qr);
            assertEquals("SUCCESS", pay.confirmAliMicroPay(confirm));
            assertEquals("1 1 13", row(qr));
            // The push notice carries the amount of 10 as the text 10.0.
            assertTrue(await("push", qr).contains("\"tradeAmount\":\"10.0\""));
            String ws = await("java", "ws-" + qr);
            assertTrue(ws.contains("\"memberMobile\":\"13900000001\"") && ws.contains("\"score\":9")
                    && ws.contains("\"availableScore\":70"), ws);
            assertTrue(await("speaker", qr).contains("\"orderNumber\":\"" + qr + "\""));

            // A second confirmation still answers SUCCESS, and after a 300 ms wait for any late
            // message, exactly one push for the order has arrived.
            assertEquals("SUCCESS", pay.confirmAliMicroPay(confirm));
            Thread.sleep(300);
            assertEquals(1, heard.stream().filter(m -> m.startsWith("push") && m.contains(qr)).count());
            // a code of the store with no cashier: the merchant's contact is shown
            String bare = pay.aliMicroPay(new QrcodeId(insert("qrcode", "merchant_id", merchantId, "store_id", storeId)), c)
                    .getOrderNumber();
            PolyPlatform.payWaitingTrade(bare);
            confirm.getAliPayBack().setOut_trade_no(bare);
            confirm.setWebsocketId("ws-" + bare);
            assertEquals("SUCCESS", pay.confirmAliMicroPay(confirm));
            assertTrue(await("java", "ws-" + bare).contains("\"realname\":\"Li\""));
        } finally {
            // Connections are closed in finally, so a failing assertion leaves no subscription
            // open.
            redis.close();
            mqtt.disconnect();
            mqtt.close();
        }
        // The paid order can no longer be paid by id, and an unknown out_trade_no confirms as FAIL
        // instead of throwing.
        assertThrows(BaseException.class, () -> pay.aliMicroPay(new PayOrderId(id(qr)), c));
        confirm.getAliPayBack().setOut_trade_no("none");
        assertEquals("FAIL", pay.confirmAliMicroPay(confirm));
    }

    @Test
    void wxPayFormsWaitAndAppletOrdersNotifyTheMerchantSystem() throws Exception {
        WxMicroPayCommand c = new WxMicroPayCommand();
        c.setAmount(new Money(8));
        c.setPayEntry(PayEntry.WXPAY);
        c.setWeiXinAccess(new WeiXinAccess());
        c.getWeiXinAccess().setSubOpenid("o-buyer");
        String qr = pay.wxMicroPay(new QrcodeId(qrcodeId), c).getOrderNumber();
        String cashier = pay.wxMicroPay(new MerchantUserId(cashierId), c).getOrderNumber();
        assertNotNull(pay.wxMicroPay(new PayOrderId(id(cashier)), c).getPrepayId());
        // WXPAY orders are stored with pay_entry 0 on channel 13, and bestPayCommit refuses such
        // an order.
        assertEquals("0 0 13", row(qr));
        assertThrows(BaseException.class, () -> pay.bestPayCommit(new PayOrderId(id(qr))));

        // Port 0 picks a free port. The handler records each body and answers SUCCESS on /ok and
        // FAIL on any other path.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            heard.add(new String(ex.getRequestBody().readAllBytes(), UTF_8));
            byte[] answer = (ex.getRequestURI().getPath().equals("/ok") ? "SUCCESS" : "FAIL").getBytes();
            ex.sendResponseHeaders(200, answer.length);
            ex.getResponseBody().write(answer);
            ex.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort();
        // The merchant application secret sec-m and the open application secret sec-o are the keys
        // that assertSigned checks the callbacks against.
        insert("in_merchant_application", "merchant_id", merchantId, "appid", "app-m", "appsecret", "sec-m");
        insert("in_open_application", "app_id", "app-o", "app_key", "sec-o");
        WxMicroPayConfirmCommand confirm = new WxMicroPayConfirmCommand();
        try {
            // One applet order is formed by store with app-m and callback /ok, and the other by
            // sub appid and merchant with app-o and callback /no.
            String ok = pay.wxAppletPay(new StoreId(storeId), applet(url + "/ok", "out-ok", "app-m")).getOrderNumber();
            WxMicroPayResult no = pay.wxAppletPay("wx-sub", new MerchantId(merchantId), applet(url + "/no", "out-no", "app-o"));
            PolyPlatform.payWaitingTrade(ok);
            PolyPlatform.payWaitingTrade(no.getOrderNumber());
            confirm.setOut_trade_no(ok);
            String okAnswer = pay.confirmWxMicroPay(confirm);
            confirm.setOut_trade_no(no.getOrderNumber());
            // The confirmation answer follows the callback reply: SUCCESS when the merchant system
            // said SUCCESS, FAIL when it said FAIL. The second result also carries the sub appid.
            assertEquals("SUCCESS wx-sub FAIL", okAnswer + " " + no.getAppId() + " " + pay.confirmWxMicroPay(confirm));
            // Both orders are paid with status 1 either way. order_return_back, ordered by order
            // id, holds 0 for the accepted callback and 1 for the refused one.
            assertEquals("1 0 13 1 0 13 0 1", row(ok) + " " + row(no.getOrderNumber()) + " " + jdbc.queryForObject(
                    "SELECT GROUP_CONCAT(b.status ORDER BY o.id SEPARATOR ' ') FROM order_return_back b"
                    + " JOIN pay_order o ON o.id = b.order_id WHERE o.merchant_id = ?", String.class, merchantId));
            // precreated with a callback but no out trade number
            ProcreateCommand open = new ProcreateCommand();
            open.setMerchantId(new MerchantId(merchantId));
            open.setAmount(new Money(8));
            open.setPayTerminal(PayTerminal.OPEN_API_PRECREATE);
            open.setGood(new Good());
            open.setCallBackUrl(new CallbackUrl(url + "/ok"));
            // precreate is called with null as its first argument, and its order id is then paid
            // through the WXPAY form.
            String precreated = pay.wxMicroPay(new PayOrderId(pay.precreate(null, open).getOrderId()), c).getOrderNumber();
            PolyPlatform.payWaitingTrade(precreated);
            confirm.setOut_trade_no(precreated);
            assertEquals("SUCCESS 1 0 13", pay.confirmWxMicroPay(confirm) + " " + row(precreated));
            // Index 2 is the third callback body, after out-ok and out-no, and its empty
            // out_trade_no shows that the precreated order had none.
            assertTrue(heard.get(2).startsWith("code=0&out_trade_no=&trade_id=" + precreated), heard.get(2));
        } finally {
            server.stop(0);
        }
        // the merchant system does not answer: the callback stays undelivered
        String gone = pay.wxAppletPay(new StoreId(storeId), applet(url + "/ok", "out-gone", "app-m")).getOrderNumber();
        PolyPlatform.payWaitingTrade(gone);
        confirm.setOut_trade_no(gone);
        // The confirmation answers FAILURE, and order_return_back keeps status 1.
        assertEquals("FAILURE 1", pay.confirmWxMicroPay(confirm) + " " + jdbc.queryForObject("SELECT b.status FROM"
                + " order_return_back b JOIN pay_order o ON o.id = b.order_id WHERE o.order_number = ?", String.class, gone));
        // The first two recorded bodies are the /ok and /no callbacks, and each is signed with the
        // secret of the application named in its command.
        assertSigned(heard.get(0), "sec-m", "out-ok");
        assertSigned(heard.get(1), "sec-o", "out-no");
        confirm.setOut_trade_no("none");
        // Unlike the other wallets, an unknown order number here throws OrderNotExistsException.
        assertThrows(OrderNotExistsException.class, () -> pay.confirmWxMicroPay(confirm));
    }

    @Test
    void bestPayFormsConfirmationsAndRefundNotice() {
        BestPayCommand c = new BestPayCommand();
        c.setAmount(new Money(6));
        c.setPayEntry(PayEntry.BESTPAY);
        c.setPayTerminal(PayTerminal.QR_CODE);
        String qr = pay.bestPayCommit(new QrcodeId(qrcodeId), c).getOrderNumber();
        String cashier = pay.bestPayCommit(new MerchantUserId(cashierId), c).getOrderNumber();
        assertNotNull(pay.bestPayCommit(new PayOrderId(id(cashier))).getCodeUrl());
        // BESTPAY orders are stored with pay_entry 3 on channel 13.
        assertEquals("0 3 13", row(qr));

        PolyPlatform.payWaitingTrade(qr);
        BestPayConfirmCommand confirm = new BestPayConfirmCommand();
        confirm.setOrderseq(qr);
        confirm.setOrderreqtranseq("Q1");
        // The answer is UPTRANSEQ_ followed by the orderreqtranseq that was sent, here Q1.
        assertEquals("UPTRANSEQ_Q1", pay.confirmBestPay(confirm));
        PolyPlatform.payWaitingTrade(cashier);
        BestPayCallbackCommand callback = new BestPayCallbackCommand();
        callback.setOutTradeNo(cashier);
        // The cashier's order is confirmed through the other route, bestpayThreeCallback, and both
        // orders end with status 1.
        assertEquals("SUCCESS", pay.bestpayThreeCallback(callback));
        assertEquals("1 3 13 1 3 13", row(qr) + " " + row(cashier));

        TradeRefundRequest refund = new TradeRefundRequest();
        refund.setOutTradeNo(qr);
        refund.setOutRefundNo("B" + qr);
        refund.setRefundAmount(new BigDecimal("2"));
        // The refund is sent directly through PolyModelClient with the channel 13 secret, then
        // confirmed twice with the refund number R plus the order number.
        new PolyModelClient(PolyModelClient.channelSecret(13)).execute(refund);
        assertEquals("SUCCESS", pay.confirmBestPayRefund(qr, "R" + qr));
        assertEquals("SUCCESS", pay.confirmBestPayRefund(qr, "R" + qr));
        // The order ends with status 6 and refund_amount 2.00, and exactly one order_refund row
        // matches, so the repeated confirmation added no second refund.
        assertEquals("6 2.00 1", jdbc.queryForObject("SELECT CONCAT_WS(' ', status, refund_amount, (SELECT COUNT(*) FROM"
                + " order_refund r WHERE r.order_id = o.id AND r.refund_order_number = ? AND r.refund_amount = 2))"
                + " FROM pay_order o WHERE order_number = ?", String.class, "R" + qr, qr));

        confirm.setOrderseq("none");
        callback.setOutTradeNo("none");
        // An unknown order number or a null one confirms as FAIL, while the unknown callback below
        // throws.
        assertEquals("FAIL FAIL FAIL", pay.confirmBestPay(confirm) + " " + pay.confirmBestPayRefund(null, "R")
                + " " + pay.confirmBestPayRefund("none", "R"));
        assertThrows(BaseException.class, () -> pay.bestpayThreeCallback(callback));
    }

    @Test
    void storedCardPaysAtOnceAndUnknownQrcodesAreRefused() {
        StoredMicroPayCommand c = new StoredMicroPayCommand();
        c.setAmount(new Money(5));
        // Stored-card payments complete at once; this overload is passed null as its third
        // argument.
        long byQr = pay.storedMicroPay(new QrcodeId(qrcodeId), c, null).getOrderId();
        long byCashier = pay.storedMicroPay(new MerchantUserId(cashierId), c, null).getOrderId();
        // A waiting order with pay_entry -1 and status 0 is inserted directly and then paid
        // through the two-argument overload.
        long waiting = insert("pay_order", "order_number", "S" + byQr, "merchant_id", merchantId, "pay_entry", -1,
                "pay_type", 1, "status", 0, "amount", 5);
        pay.storedMicroPay(new PayOrderId(waiting), c);
        // All three orders end up paid: status 1, pay_entry 6, channel 17, pay_time set and
        // real_pay_amount 5.00.
        assertEquals("5.00 5.00 5.00", jdbc.queryForObject("SELECT GROUP_CONCAT(real_pay_amount SEPARATOR ' ')"
                + " FROM pay_order WHERE id IN (?, ?, ?) AND status = 1 AND pay_entry = 6 AND pay_channel_id = 17"
                + " AND pay_time IS NOT NULL", String.class, byQr, byCashier, waiting));
        assertThrows(BaseException.class, () -> pay.storedMicroPay(new PayOrderId(byQr), c));

        QrcodeId unknown = new QrcodeId(-1L);
        // Every payment form refuses qrcode id -1 with QrcodeNotExistsException, even when the
        // command is empty.
        assertThrows(QrcodeNotExistsException.class, () -> pay.storedMicroPay(unknown, c, null));
        assertThrows(QrcodeNotExistsException.class, () -> pay.aliMicroPay(unknown, new AliMicroPayCommand()));
        assertThrows(QrcodeNotExistsException.class, () -> pay.wxMicroPay(unknown, new WxMicroPayCommand()));
        assertThrows(QrcodeNotExistsException.class, () -> pay.bestPayCommit(unknown, new BestPayCommand()));
    }

    private String row(String orderNumber) {
        // CONCAT_WS skips NULL columns, so a missing pay_channel_id would shorten the string
        // rather than print null.
        return jdbc.queryForObject("SELECT CONCAT_WS(' ', status, pay_entry, pay_channel_id) FROM pay_order"
                + " WHERE order_number = ?", String.class, orderNumber);
    }

    private long id(String orderNumber) {
        return jdbc.queryForObject("SELECT id FROM pay_order WHERE order_number = ?", Long.class, orderNumber);
    }

    private String await(String channel, String needle) throws InterruptedException {
        // Polls heard up to 50 times and sleeps 100 ms after each miss, so it waits about 5
        // seconds in total.
        for (int i = 0; i < 50; i++, Thread.sleep(100)) {
            for (String m : heard) {
                if (m.startsWith(channel) && m.contains(needle)) {
                    return m;
                }
            }
        }
        // fail is generic, so its return type fits the String result, and the message lists
        // everything that was heard.
        return fail("nothing on " + channel + " of " + needle + ": " + heard);
    }

    private static WxAppletPayCommand applet(String callbackUrl, String outTradeNo, String appid) {
        WxAppletPayCommand c = new WxAppletPayCommand();
        c.setAmount(new Money(3));
        c.setCallBackUrl(new CallbackUrl(callbackUrl));
        c.setOutTradeNo(new OutTradeNo(outTradeNo));
        c.setAppid(new Appid(appid));
        c.setOpenId(new WxAppletPayCommand.OpenId());
        c.getOpenId().setOpenid("o-applet");
        return c;
    }

    private static void assertSigned(String body, String secret, String outTradeNo) {
        Map<String, String> form = new TreeMap<>();
        for (String pair : body.split("&")) {
            // Values are kept as sent, without URL decoding, and splitting with a limit of 2 keeps
            // any '=' inside a value.
            form.put(pair.split("=", 2)[0], pair.split("=", 2)[1]);
        }
        // open_sign is removed before signing, and the TreeMap passes the remaining fields to
        // spliceString in key order along with the secret.
        String sign = form.remove("open_sign");
        // The expected text is the out trade number, trade_state 1 and the uppercase MD5 hex of
        // the spliced string.
        assertEquals(outTradeNo + " 1 " + DigestUtils.md5Hex(SignSdkUtils.spliceString(form, secret).toString())
                .toUpperCase(), form.get("out_trade_no") + " " + form.get("trade_state") + " " + sign);
    }
}
