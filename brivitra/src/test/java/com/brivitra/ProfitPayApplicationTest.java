/*
 * Drives profit sharing end to end: saving and deleting store and settlement settings, then
 * sharing paid orders through the payment platform and a guide platform stub. The helpers build
 * state in order: store() creates a merchant, a store and its sharing settings; paid() saves an
 * order, scan-pays it and adds a waiting profit order; share() reloads that order and shares it.
 * The fields merchant, store and profitOrder hold the most recently created rows, so every helper
 * call overwrites them. Results are checked through a single space-joined summary of the
 * profit_order row.
 */
package com.brivitra;

import com.alibaba.fastjson.JSONObject;
import com.brivitra.commons.exception.BaseException;
import com.brivitra.domain.agent.model.AgentId;
import com.brivitra.domain.identityaccess.model.MerchantUserId;
import com.brivitra.domain.identityaccess.model.StoreUserId;
import com.brivitra.domain.merchant.model.MerchantId;
import com.brivitra.domain.merchant.model.StoreId;
import com.brivitra.domain.payment.execption.ProfitSharingBaseException;
import com.brivitra.domain.payment.orderpay.model.Money;
import com.brivitra.domain.payment.orderpay.model.PayChannelId;
import com.brivitra.domain.payment.orderpay.model.ScanPay;
import com.brivitra.domain.payment.service.pay.payment.model.payorder.PayOrder;
import com.brivitra.domain.payment.service.pay.payment.model.payorder.PayOrderNumber;
import com.brivitra.domain.payment.service.pay.payment.model.payorder.PayOrderRepository;
import com.brivitra.domain.payment.service.pay.payment.model.payorder.Payment;
import com.brivitra.domain.payment.service.pay.profit.entity.TeamUserResponse;
import com.brivitra.domain.payment.service.pay.profit.model.ProfitOrder;
import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.domain.shared.model.PayTerminal;
import com.brivitra.domain.shared.model.PayType;
import com.brivitra.guide.GuidePlatform;
import com.brivitra.payment.application.ProfitPayApplication;
import com.brivitra.payment.application.command.ProfitSettleConfigCommand;
import com.brivitra.payment.application.command.ProfitStoreCommand;
import com.brivitra.polypay.platform.PolyPlatform;
import com.brivitra.polypay.sharing.request.ProfitSharingRequest;
import com.sun.net.httpserver.HttpServer;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

class ProfitPayApplicationTest extends DatabaseTest {

    /** Alipay buyer of MEMBER_CODE ("2088" + its last 12 digits) is a tour member of the guide platform. */
    private static final String MEMBER_CODE = "281234567890123456";
    /**
     * The member record the guide platform stub answers with; its name and its operator and
     * distributor ids reappear in the posted sale record.
     */
    private static final GuidePlatform.Member MEMBER =
            new GuidePlatform.Member("2088567890123456", "zhang", "Guide Li", "op1", "d1");

    @Autowired
    private ProfitPayApplication profitPayApplication;

    @Autowired
    private PayOrderRepository payOrderRepository;

    /**
     * Overwritten by each store() and paid() call; later helper calls and share() use the latest
     * values.
     */
    private long merchant;
    private long store;
    private long profitOrder;

    /**
     * Stops any stub a test left running.
     */
    @AfterAll
    static void stopGuidePlatform() {
        GuidePlatform.stop();
    }

    /** A merchant with its accounts and a store of it with these sharing settings. */
    private void store(int guideFlag, float guideRatio, float manageRatio, String storeAliUserId) {
        // The merchant gets both WeChat and Alipay account ids; a null storeAliUserId leaves the
        // store without an Alipay receiving account.
        merchant = insert("merchant", "name", "M", "wx_sub_mch_id", "wx-m", "ali_user_id", "2088m");
        store = insert("store", "merchant_id", merchant, "store_name", "Lake");
        insert("profit_store", "merchant_id", merchant, "store_id", store, "guide_flag", guideFlag, "guide_ratio",
                guideRatio, "manage_ratio", manageRatio, "ali_user_id", storeAliUserId, "personal_wechat_id", "wx-s");
    }

    /** An order of the store paid at the platform with the auth code, and its profit order waiting. */
    private PayOrder paid(PayEntry entry, String authCode, double amount) {
        // Paid and receivable amounts both equal the order amount, and the order starts NOT_PAID.
        PayOrder order = new PayOrder(new AgentId(1L), new MerchantId(merchant), new MerchantUserId(1L),
                new StoreUserId(1L), new StoreId(store), new Payment(new Money(amount), new Money(), new Money(),
                new Money(), new Money(amount), entry, PayType.SCAN_PAY, new PayChannelId(4), PayTerminal.QR_CODE),
                new PayOrderNumber().createOrderNumber(), PayOrder.Status.NOT_PAID);
        // Saved first so the order has an id; scanPay then pays it with the auth code, and update
        // stores the paid state.
        payOrderRepository.save(order);
        order.scanPay(new ScanPay(entry, new Money(amount), null, authCode));
        payOrderRepository.update(order);
        // Only ids are written here; amounts, ratios and results are filled in by sharing.
        profitOrder = insert("profit_order", "order_id", order.getId().getId(), "merchant_id", merchant,
                "store_id", store);
        return order;
    }

    private String profit(long id) {
        // CONCAT_WS skips NULL columns, so unset fields disappear from the summary, as in "1
        // 100.00 0 <message> 1". The message is profit_result up to its first colon, and the last
        // token is 1 once profit_time is set.
        return jdbc.queryForObject("SELECT CONCAT_WS(' ', profit_status, profit_total_amount, guide_flag, guide_amount,"
                + " manage_ratio, manage_amount, guide_name, SUBSTRING_INDEX(profit_result, ':', 1),"
                + " profit_time IS NOT NULL) FROM profit_order WHERE id = ?", String.class, id);
    }

    private void share() {
        // Reloads the latest profit order through fromId so that sharing sees the row as stored.
        profitPayApplication.profitSharing(profitPayApplication.fromId(profitOrder));
    }

    private long merchantId() {
        return insert("merchant", "name", "profit merchant");
    }

    private Map<String, Object> row(String sql, Object... args) {
        return jdbc.queryForMap(sql, args);
    }

    @Test
    void savaProfitSettleInsertsThenUpdates() {
        long merchantId = merchantId();
        ProfitSettleConfigCommand command = new ProfitSettleConfigCommand();
        command.setMerchantId(merchantId);
        command.setSettleType(1);
        command.setSettleTime("10:00");
        command.setSettleMentType(2);
        profitPayApplication.savaProfitSettle(command);
        Map<String, Object> saved = row("SELECT * FROM profit_settle_config WHERE merchant_id = ?", merchantId);
        // With settle type 1 the given time is not kept; the column holds an empty string.
        assertEquals("", saved.get("settle_time"));
        assertEquals(2, ((Number) saved.get("settle_ment_type")).intValue());

        // Supplying the saved id turns the next save into an update: the row count stays 1 and the
        // new type and time replace the old ones.
        command.setId(((Number) saved.get("id")).longValue());
        command.setSettleType(0);
        command.setSettleTime("3");
        profitPayApplication.savaProfitSettle(command);
        Map<String, Object> updated = row("SELECT COUNT(*) n, MAX(settle_type) t, MAX(settle_time) s"
                + " FROM profit_settle_config WHERE merchant_id = ?", merchantId);
        assertEquals(1, ((Number) updated.get("n")).intValue());
        assertEquals(0, ((Number) updated.get("t")).intValue());
        assertEquals("3", updated.get("s"));
    }

    @Test
    void savaProfitStoreInsertsWithZeroGuideRatioThenUpdates() {
        long merchantId = merchantId();
        ProfitStoreCommand command = new ProfitStoreCommand();
        command.setMerchantId(merchantId);
        command.setStoreId(7L);
        command.setGuideFlag(0);
        command.setGuideRatio(30F);
        command.setManageRatio(10F);
        command.setPayee("payee");
        profitPayApplication.savaProfitStore(command);
        Map<String, Object> saved = row("SELECT * FROM profit_store WHERE merchant_id = ?", merchantId);
        // Guide flag 0 stores a guide ratio of 0 even though 30 was given.
        assertEquals(0, ((Number) saved.get("guide_ratio")).doubleValue());
        assertEquals(10, ((Number) saved.get("manage_ratio")).doubleValue());
        assertEquals("payee", saved.get("payee"));

        command.setId(((Number) saved.get("id")).longValue());
        command.setGuideFlag(1);
        command.setGuideRatio(25F);
        command.setAliUserId("2088");
        profitPayApplication.savaProfitStore(command);
        Map<String, Object> updated = row("SELECT COUNT(*) n, MAX(guide_ratio) r, MAX(ali_user_id) a"
                + " FROM profit_store WHERE merchant_id = ?", merchantId);
        assertEquals(1, ((Number) updated.get("n")).intValue());
        // Once the guide flag is 1, the given ratio of 25 is stored.
        assertEquals(25, ((Number) updated.get("r")).doubleValue());
        assertEquals("2088", updated.get("a"));
    }

    @Test
    void deleteProfitStoreRefusedWhileOrdersProfitingOrFailed() {
        long merchantId = merchantId();
        // Stores 0, 1 and 2 each get an order whose profit_status equals the store id.
        for (long store = 0; store <= 2; store++) {
            insert("profit_store", "merchant_id", merchantId, "store_id", store);
            insert("profit_order", "order_id", 1L, "merchant_id", merchantId, "store_id", store, "profit_status", store);
        }
        // A status 0 order under store 3, which has no profit_store row; it does not block
        // deleting store 1, so the check is per store.
        insert("profit_order", "order_id", 2L, "merchant_id", merchantId, "store_id", 3L, "profit_status", 0);
        String count = "SELECT COUNT(*) FROM profit_store WHERE merchant_id = ? AND store_id = ?";
        ProfitStoreCommand command = new ProfitStoreCommand();
        command.setMerchantId(merchantId);
        for (long refused : new long[]{0, 2}) {
            command.setStoreId(refused);
            // Statuses 0 and 2 refuse deletion with error code 08000 and leave the row in place.
            BaseException e = assertThrows(BaseException.class, () -> profitPayApplication.deleteProfitStore(command));
            assertEquals("08000", e.getErrCode());
            assertEquals(1, jdbc.queryForObject(count, Integer.class, merchantId, refused));
        }
        command.setStoreId(1L);
        profitPayApplication.deleteProfitStore(command);
        assertEquals(0, jdbc.queryForObject(count, Integer.class, merchantId, 1L));
        assertEquals(1, jdbc.queryForObject(count, Integer.class, merchantId, 0L));
    }

    @Test
    void fromIdReadsTheProfitOrder() {
        long merchantId = merchantId();
        long id = insert("profit_order", "order_id", 42L, "merchant_id", merchantId, "store_id", 9L,
                "profit_status", 2, "guide_ratio", 12.5);
        ProfitOrder order = profitPayApplication.fromId(id);
        assertEquals(42L, order.getOrderId().getId());
        assertEquals(merchantId, order.getMerchantId().getId());
        assertEquals(9L, order.getStoreId().getId());
    }

    @Test
    void executeProfitingOrderSharesStoreOrdersAndGoesOnAfterAFailure() {
        // A store without an Alipay receiving account: its order fails, but the run goes on.
        store(0, 0, 5, null);
        paid(PayEntry.ALIPAY, MEMBER_CODE, 200);
        long noStoreAccount = profitOrder;
        store(0, 0, 5, "2088s");
        String cents = paid(PayEntry.ALIPAY, MEMBER_CODE, 88.80).getPayOrderNumber().getOrderNumber();
        long managed = profitOrder;
        store(0, 0, 0, null);
        paid(PayEntry.WXPAY, "131234567890123456", 100);
        // Handles every waiting profit order in one call; the first failure does not stop the
        // other two.
        profitPayApplication.executeProfitingOrder();
        // Worked: manage share 5% of 200.00 = 10.00 is computed even though sharing fails for lack
        // of a receiving account, so the status is 2.
        assertEquals("2 200.00 0 5.0000 10.00 缺少分账接收方账号 1", profit(noStoreAccount));
        // Worked: 5% of 88.80 = 4.44 goes to management, and the status is 1.
        assertEquals("1 88.80 0 5.0000 4.44 分账成功 1", profit(managed));
        ProfitSharingRequest.Receiver fen = new ProfitSharingRequest.Receiver();
        fen.setAccount("wx-s");
        fen.setAmount(new BigDecimal("0.01"));
        ProfitSharingRequest again = new ProfitSharingRequest();
        // Reuses the paid order's number with a fresh request number to ask for 0.01 more to the
        // store's WeChat id.
        again.setOutTradeNo(cents);
        again.setOutRequestNo("again" + cents);
        again.setReceivers(List.of(fen));
        // 4.44 + 84.36 reached the platform: no fen of the 88.80 is left to share
        assertEquals("分账金额超过可分账金额", PolyPlatform.get().execute("s", again).getErrorMsg());
        // With a manage ratio of 0, the guide amount, manage ratio, manage amount and guide name
        // stay NULL and drop out of the summary.
        assertEquals("1 100.00 0 分账成功 1", profit(profitOrder));
        assertEquals(0, profitPayApplication.calculatRate(new BigDecimal("1.00")).signum());
        assertEquals(0, new BigDecimal("0.6").compareTo(profitPayApplication.calculatRate(new BigDecimal("100.00"))));
    }

    @Test
    void tourMemberPaysTheGuideShareToThePlatformAndPostsTheSaleRecord() {
        // The stub listens on port 18090 and reports the payer as MEMBER.
        GuidePlatform.start(18090, MEMBER);
        store(1, 10, 5, "2088s");
        // The platform's own Alipay and WeChat accounts are the receivers of the guide share.
        insert("profit_pay_config", "ali_user_id", "2088p", "wx_merchant_id", "wx-p");
        PayOrder order = paid(PayEntry.ALIPAY, MEMBER_CODE, 200);
        share();
        // Worked: guide share 10% of 200.00 = 20.00 under the member's guide name, manage share 5%
        // = 10.00, status 1.
        assertEquals("1 200.00 1 20.00 5.0000 10.00 Guide Li 分账成功 1", profit(profitOrder));
        // Picks the sale record posted for this order's number: amount is the 20.00 guide share
        // and orderAmount the full 200.00.
        JSONObject record = GuidePlatform.saleRecords().stream()
                .filter(r -> order.getPayOrderNumber().getOrderNumber().equals(r.getString("orderNo")))
                .findFirst().orElseThrow();
        assertEquals("20.00 200.00 alipay zhang Lake op1 d1", record.getBigDecimal("amount").setScale(2) + " "
                + record.getBigDecimal("orderAmount").setScale(2) + " " + record.getString("appletType") + " "
                + record.getString("username") + " " + record.getString("storeName") + " "
                + record.getString("operatorId") + " " + record.getString("distributorId"));
    }

    @Test
    void payerOutsideATourOrGuidePlatformDownGetsGuideSharingToTheMerchant() throws Exception {
        GuidePlatform.start(18090, MEMBER);
        store(1, 10, 5, "2088s");
        insert("profit_settle_config", "merchant_id", merchant, "settle_ment_type", 2);
        // An auth code other than MEMBER_CODE, so the payer is not the tour member the stub knows.
        paid(PayEntry.ALIPAY, "281111111111111111", 200);
        share();
        // Guide flag drops to 0 and the 10% guide ratio joins the 5% manage ratio: 15% of 200.00 =
        // 30.00.
        assertEquals("1 200.00 0 15.0000 30.00 分账成功 1", profit(profitOrder));

        GuidePlatform.stop();
        PayOrder order = paid(PayEntry.ALIPAY, MEMBER_CODE, 200);
        // With the stub stopped, the member check answers success false with code 404, saving a
        // sale record reports failure instead of throwing, and sharing falls back to the same 15%
        // result.
        TeamUserResponse down = profitPayApplication.checkTeamUser(1, order.getId(), new MerchantId(merchant));
        assertEquals("false 404", down.getSuccess() + " " + down.getCode());
        assertFalse(profitPayApplication.saveSaleRecord(BigDecimal.ONE, order, down).isSuccess());
        share();
        assertEquals("1 200.00 0 15.0000 30.00 分账成功 1", profit(profitOrder));

        // A bare server on the stub's port answers 200 with no body (length -1), so the guide
        // platform is reachable but returns nothing, and the merchant still gets the guide share.
        HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", 18090), 0);
        empty.createContext("/", ex -> {
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        empty.start();
        try {
            paid(PayEntry.ALIPAY, MEMBER_CODE, 200);
            share();
            assertEquals("1 200.00 0 15.0000 30.00 分账成功 1", profit(profitOrder));
        } finally {
            // Stopping in finally frees the port for later tests.
            empty.stop(0);
        }
    }

    @Test
    void orderWithNothingLeftToRefundIsStoredAsProfitFail() {
        store(0, 0, 5, "2088s");
        PayOrder order = paid(PayEntry.ALIPAY, MEMBER_CODE, 50);
        // Refunding the full 50 leaves nothing to share.
        order.refund(new Money(50));
        payOrderRepository.update(order);
        // Sharing throws, yet the row is still written with status 2, zero amounts and the failure
        // message.
        assertThrows(ProfitSharingBaseException.class, this::share);
        assertEquals("2 0.00 0.00 0.00 无余额进行分账，分账失败 1", profit(profitOrder));
    }
}
