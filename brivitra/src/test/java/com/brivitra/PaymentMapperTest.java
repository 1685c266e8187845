/*
 * Tests the MyBatis mappers directly against the test database, covering both the generated CRUD
 * calls and the hand-written queries. The generated-call tests show how selective and full updates
 * differ: a selective update writes only the non-null fields, while a full update writes every
 * column, nulls included. Fixture rows come from DatabaseTest's insert helper, and order numbers
 * are kept distinct with System.nanoTime. Each test creates its own merchants and orders, so
 * criteria built on their ids do not match rows left by other tests.
 */
package com.brivitra;

import com.brivinia.partner.platform.model.*;
import com.brivitra.partner.platform.dao.*;
import com.brivitra.partner.platform.model.*;
import com.brivitra.payment.dal.mapper.*;
import com.brivitra.payment.dal.model.TicketQrcode;
import com.brivitra.payment.dao.mapper.InOrderCashPayMapper;
import com.brivitra.payment.dao.model.*;
import com.brivitra.payment.model.*;
import org.apache.ibatis.exceptions.TooManyResultsException;
import org.junit.jupiter.api.Test;
import org.mybatis.spring.MyBatisSystemException;
import org.springframework.beans.factory.annotation.Autowired;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

class PaymentMapperTest extends DatabaseTest {

    @Autowired private InOrderCashPayMapper cashPay;
    @Autowired private OrderRefundPolyMapper refundPoly;
    @Autowired private MerchantOrderPayThirdMapper third;
    @Autowired private TikcetCommonMapper ticket;
    @Autowired private MBestPayMerchantCommonMapper bestMerchant;
    @Autowired private MBestPayRefundCommonMapper bestRefund;
    @Autowired private MerchantOrderMBestPayCommonMapper bestOrder;
    @Autowired private SignMyBankBlueSeaMerchantMapper blueSea;
    @Autowired private PaymentConfigMapper paymentConfig;
    @Autowired private RefundSyncMapper refundSync;
    @Autowired private InPayChannelMapper payChannel;
    @Autowired private InPayMerchantChannelMapper merchantChannel;
    @Autowired private InMerchantApplicationMapper merchantApplication;
    @Autowired private InOpenApplicationMapper openApplication;

    /**
     * A merchant with only a name is enough for the mapper tests, which need just its id.
     */
    private long merchant() {
        return insert("merchant", "name", "M");
    }

    /**
     * A paid order (status 1) with a distinct order number, owned by the given merchant.
     */
    private long order(long merchant) {
        return insert("pay_order", "order_number", "X3-" + System.nanoTime(), "merchant_id", merchant, "status", 1);
    }

    private static BigDecimal money(String value) {
        return new BigDecimal(value);
    }

    private static InOrderCashPay cash(long orderId, String amount) {
        InOrderCashPay pay = new InOrderCashPay();
        pay.setOrderId(orderId);
        pay.setAmount(money(amount));
        return pay;
    }

    /**
     * A null amount leaves refundAmount null, so insertSelective omits that column.
     */
    private static OrderRefundPoly poly(long orderId, String amount) {
        OrderRefundPoly poly = new OrderRefundPoly();
        poly.setOrderId(orderId);
        poly.setRefundAmount(amount == null ? null : money(amount));
        return poly;
    }

    @Test
    void cashPayGeneratorCalls() {
        long orderId = order(merchant());
        // A cash row for another order. Its amount is checked at the end to show that the updates
        // and deletes by example never reached it.
        long elsewhere = insert("in_order_cash_pay", "order_id", order(merchant()), "amount", "1.00");
        InOrderCashPay pay = cash(orderId, "10.00"), other = cash(orderId, "5.00");
        // Both inserts return one row each. The test then relies on the generated ids being set
        // back on pay and other, because it uses getId below.
        assertEquals(1, cashPay.insert(pay));
        assertEquals(1, cashPay.insertSelective(other));
        InOrderCashPayExample byOrder = new InOrderCashPayExample();
        byOrder.createCriteria().andOrderIdEqualTo(orderId);
        assertEquals(2, cashPay.countByExample(byOrder));
        assertEquals(2, cashPay.selectByExample(byOrder).size());

        pay.setChangeAmount(money("1.50"));
        // The full update writes every field of pay, including the newly set changeAmount of 1.50.
        assertEquals(1, cashPay.updateByPrimaryKey(pay));
        InOrderCashPay patch = cash(orderId, "12.00");
        patch.setId(pay.getId());
        // The selective patch carries only orderId and amount, so amount becomes 12.00 while
        // changeAmount keeps the 1.50 written by the full update.
        assertEquals(1, cashPay.updateByPrimaryKeySelective(patch));
        InOrderCashPay row = cashPay.selectByPrimaryKey(pay.getId());
        assertEquals(List.of(money("12.00"), money("1.50")), List.of(row.getAmount(), row.getChangeAmount()));

        InOrderCashPay store = new InOrderCashPay();
        store.setStoreId(7L);
        // The selective update by example sets only store_id on both rows of the order. other's
        // amount therefore stays 5.00.
        assertEquals(2, cashPay.updateByExampleSelective(store, byOrder));
        assertEquals(money("5.00"), cashPay.selectByPrimaryKey(other.getId()).getAmount());
        // orderId is set before the full update because every column is written. Without it
        // order_id would become null and byOrder would no longer find the rows.
        store.setOrderId(orderId);
        assertEquals(2, cashPay.updateByExample(store, byOrder));
        // The full update wrote store id 7 and also nulled amount on both rows, since store
        // carries no amount.
        assertTrue(cashPay.selectByExample(byOrder).stream().allMatch(r -> r.getStoreId() == 7 && r.getAmount() == null));

        assertEquals(1, cashPay.deleteByPrimaryKey(pay.getId()));
        assertNull(cashPay.selectByPrimaryKey(pay.getId()));
        // Updating by the id of the deleted row matches nothing and returns 0.
        assertEquals(0, cashPay.updateByPrimaryKey(pay));
        // Only the row saved as other is left for this order, so deleteByExample removes exactly
        // one.
        assertEquals(1, cashPay.deleteByExample(byOrder));
        assertEquals(0, cashPay.countByExample(byOrder));
        assertEquals(money("1.00"), cashPay.selectByPrimaryKey(elsewhere).getAmount());
    }

    @Test
    void refundPolyGeneratorCalls() {
        long first = order(merchant()), second = order(merchant());
        OrderRefundPoly poly = poly(first, "3.00"), other = poly(second, null);
        assertEquals(1, refundPoly.insert(poly));
        assertEquals(1, refundPoly.insertSelective(other));
        OrderRefundPolyExample byFirst = new OrderRefundPolyExample();
        byFirst.createCriteria().andOrderIdEqualTo(first);
        assertEquals(1, refundPoly.countByExample(byFirst));
        // The inserted refund amount is read back at the same scale, 3.00.
        assertEquals(money("3.00"), refundPoly.selectByExample(byFirst).get(0).getRefundAmount());

        poly.setErrorMsg("declined");
        assertEquals(1, refundPoly.updateByPrimaryKey(poly));
        // The selective update is keyed on order id first and carries only the amount, so errorMsg
        // "declined" stays while the amount becomes 2.00.
        assertEquals(1, refundPoly.updateByPrimaryKeySelective(poly(first, "2.00")));
        // selectByPrimaryKey is called with the order id, and the test expects to find the refund
        // row of that order.
        OrderRefundPoly row = refundPoly.selectByPrimaryKey(first);
        assertEquals(List.of("declined", money("2.00")), List.of(row.getErrorMsg(), row.getRefundAmount()));

        other.setRefundOrderNumber("RN");
        // other carries a null error message, so the selective update leaves "declined" in place.
        assertEquals(1, refundPoly.updateByExampleSelective(other, byFirst));
        assertEquals("declined", refundPoly.selectByPrimaryKey(first).getErrorMsg());
        // The full update writes other's null fields as well. The test expects the row to keep
        // order id first, take refund number RN, and lose its error message.
        assertEquals(1, refundPoly.updateByExample(other, byFirst));
        row = refundPoly.selectByPrimaryKey(first);
        assertEquals(List.of(first, "RN"), List.of(row.getOrderId(), row.getRefundOrderNumber()));
        assertNull(row.getErrorMsg());

        assertEquals(1, refundPoly.deleteByExample(byFirst));
        assertNull(refundPoly.selectByPrimaryKey(first));
        // The row was deleted, so the update by primary key matches nothing and returns 0.
        assertEquals(0, refundPoly.updateByPrimaryKey(poly));
        // This removes the row inserted for the second order through insertSelective.
        assertEquals(1, refundPoly.deleteByPrimaryKey(second));
    }

    @Test
    void orderPayHisWritesThePayOrderByIdOrNumber() {
        long id = order(merchant());
        PayOrderModel model = new PayOrderModel();
        model.setId(id);
        model.setRefundAmount(money("4.00"));
        model.setRefundNumber(1);
        // With an id set, updateOrderPayHis matches the pay_order by id and writes the refund
        // amount and count.
        assertEquals(1, refundPoly.updateOrderPayHis(model));
        // With the id cleared, the same call matches by order number instead and here also writes
        // status 3.
        model.setId(null);
        model.setOrderNumber(jdbc.queryForObject("SELECT order_number FROM pay_order WHERE id = ?", String.class, id));
        model.setStatus((byte) 3);
        assertEquals(1, refundPoly.updateOrderPayHis(model));
        Map<String, Object> row = jdbc.queryForMap("SELECT * FROM pay_order WHERE id = ?", id);
        // status is compared through toString because the column's Java type is not pinned down
        // here. The amount and count come from the first call.
        assertEquals(List.of("3", money("4.00"), 1), List.of(row.get("status").toString(), row.get("refund_amount"),
                row.get("refund_number")));
        assertNotNull(row.get("update_time"));
        model.setOrderNumber("X3-unknown");
        // An unknown order number matches no order and returns 0.
        assertEquals(0, refundPoly.updateOrderPayHis(model));
    }

    @Test
    void thirdPartyRecordsOfAMerchant() {
        long merchant = merchant(), other = merchant();
        long pay = insert("order_pay_third", "order_id", 1, "merchant_id", merchant, "out_trade_no", "T1");
        insert("order_pay_third", "order_id", 2, "merchant_id", merchant, "out_trade_no", "T2");
        // The third row has the same out trade number as the first but another merchant. Since the
        // lookup filters on both values, it returns only the first row.
        insert("order_pay_third", "order_id", 3, "merchant_id", other, "out_trade_no", "T1");
        List<AgentOrderPayThird> pays = third.selectByMerchantIdOutTradeNo(merchant, "T1");
        assertEquals(List.of(pay), pays.stream().map(AgentOrderPayThird::getId).toList());

        long refund = insert("order_refund_third", "refund_id", 5, "merchant_id", merchant, "out_refund_no", "R1");
        // Likewise, the refund lookup returns only this merchant's row among rows sharing
        // out_refund_no R1.
        insert("order_refund_third", "refund_id", 6, "merchant_id", other, "out_refund_no", "R1");
        List<AgentOrderRefundThird> refunds = third.selectByMerchantIdOutRefundNo(merchant, "R1");
        assertEquals(List.of(refund), refunds.stream().map(AgentOrderRefundThird::getId).toList());
    }

    @Test
    void ticketQrcodeAndTheMerchantUserOfAMerchant() {
        long merchant = merchant();
        long qrcode = insert("qrcode", "merchant_id", merchant, "name", "Gate", "url", "http://q/1");
        TicketQrcode code = ticket.selectByPrimaryKey(qrcode);
        assertEquals(List.of(merchant, "Gate", "http://q/1"), List.of(code.getMerchantId(), code.getName(), code.getUrl()));
        long user = insert("merchant_user", "merchant_id", merchant);
        // With two users for the merchant, the test expects fromMerchantUserId to return the first
        // one inserted.
        insert("merchant_user", "merchant_id", merchant);
        assertEquals(user, ticket.fromMerchantUserId(merchant));
    }

    @Test
    void bestPayRows() {
        long merchant = merchant(), twice = merchant();
        insert("in_sign_best_merchant", "merchant_id", merchant, "merchant_number", "B1", "merchant_key", "k");
        assertEquals("B1", bestMerchant.queryByMerchantId(merchant).getMerchantNumber());
        // An unknown merchant yields null rather than an exception.
        assertNull(bestMerchant.queryByMerchantId(-1L));
        insert("in_sign_best_merchant", "merchant_id", twice, "merchant_number", "B2");
        insert("in_sign_best_merchant", "merchant_id", twice, "merchant_number", "B3");
        // Two signing rows for one merchant make the single-row query fail. MyBatis reports this
        // as TooManyResultsException wrapped in MyBatisSystemException.
        MyBatisSystemException twoRows = assertThrows(MyBatisSystemException.class, () -> bestMerchant.queryByMerchantId(twice));
        assertInstanceOf(TooManyResultsException.class, twoRows.getCause());

        long order = order(merchant);
        insert("in_order_mbestpay", "order_id", order, "order_seq", "S" + order, "status", 0);
        InOrderMBestpay update = new InOrderMBestpay();
        update.setOrderSeq("S" + order);
        update.setStatus((byte) 1);
        update.setOurTransNo("OT");
        // updateByOrderSeq finds the row by order_seq and writes status and our_trans_no. The test
        // also expects update_time to be set.
        assertEquals(1, bestOrder.updateByOrderSeq(update));
        InOrderMBestpay row = bestOrder.fromOrderid(order);
        assertEquals(List.of((byte) 1, "OT"), List.of(row.getStatus(), row.getOurTransNo()));
        assertNotNull(row.getUpdateTime());
        update.setOrderSeq("X3-unknown");
        // An unknown order_seq matches no row and returns 0.
        assertEquals(0, bestOrder.updateByOrderSeq(update));

        long refund = insert("order_refund", "order_id", order, "refund_order_number", "X3R" + order, "refund_amount", "1.00");
        insert("in_order_mbestpay_refund", "order_refund_id", refund, "order_id", order, "refund_req_no", "RQ");
        assertEquals("RQ", bestRefund.fromRefundId(refund).getRefundReqNo());
        // A refund id with no Bestpay refund row yields null.
        assertNull(bestRefund.fromRefundId(-1L));
    }

    @Test
    void blueSeaMerchantNumber() {
        long merchant = merchant();
        insert("sign_mybank_blue_sea_merchant", "merchant_id", merchant, "merchant_number", "BS1");
        assertEquals("BS1", blueSea.fromMerchantId(merchant).getMerchantNumber());
        assertNull(blueSea.fromMerchantId(-1L));
    }

    @Test
    void paymentConfigIsEmptyWithoutRows() {
        // All payment_config rows are deleted first, so seeded rows cannot affect the empty-table
        // and load-order checks.
        jdbc.update("DELETE FROM payment_config");
        assertEquals(List.of(), paymentConfig.loadPaymentConfig());
    }

    @Test
    void paymentConfigLoadsEveryRow() {
        jdbc.update("DELETE FROM payment_config");
        insert("payment_config", "name", "wx", "pay_entry", 0, "pay_channel_id", 1);
        insert("payment_config", "name", "ali", "pay_entry", 1, "pay_channel_id", 4);
        List<PaymentDO> rows = paymentConfig.loadPaymentConfig();
        // The test expects the rows in insertion order. The second row's pay_entry is read back as
        // a byte and its channel id as a long.
        assertEquals(List.of("wx", "ali"), rows.stream().map(PaymentDO::getName).toList());
        assertEquals(List.of((byte) 1, 4L), List.of(rows.get(1).getPayEntry(), rows.get(1).getPayChannelId()));
    }

    @Test
    void refundSyncInserted() {
        long merchant = merchant();
        RefundSync sync = new RefundSync();
        sync.setOrderId(order(merchant));
        sync.setMerchantId(merchant);
        sync.setRefundOrderNumber("RS1");
        sync.setRefundAmount(money("2.50"));
        sync.setStatus((byte) 1);
        // insertRefundSyn's return value is not checked. The row is found afterwards by the
        // merchant id, which is unique to this test.
        refundSync.insertRefundSyn(sync);
        Map<String, Object> row = jdbc.queryForMap("SELECT * FROM refund_sync WHERE merchant_id = ?", merchant);
        assertEquals(List.of(sync.getOrderId(), "RS1", money("2.50")),
                List.of(row.get("order_id"), row.get("refund_order_number"), row.get("refund_amount")));
        // create_time is not set on the object, yet a value is expected in the stored row.
        assertNotNull(row.get("create_time"));
    }

    @Test
    void platformChannelAndApplicationLookups() {
        long merchant = merchant();
        insert("in_pay_channel", "id", 94003, "name", "X3 channel");
        assertEquals("X3 channel", payChannel.selectByPrimaryKey(94003).getName());
        // A channel id with no row yields null.
        assertNull(payChannel.selectByPrimaryKey(-1));

        insert("in_pay_merchant_channel", "merchant_id", merchant, "pay_channel_id", 94003, "is_signed", 1);
        insert("in_pay_merchant_channel", "merchant_id", merchant, "pay_channel_id", 1, "is_signed", 0);
        InPayMerchantChannelExample channels = new InPayMerchantChannelExample();
        // Both criteria must match, so the unsigned row on channel 1 is left out and only the
        // signed row is returned.
        channels.createCriteria().andMerchantIdEqualTo(merchant).andPayChannelIdEqualTo(94003);
        List<InPayMerchantChannel> signed = merchantChannel.selectByExample(channels);
        assertEquals(List.of((byte) 1), signed.stream().map(InPayMerchantChannel::getIsSigned).toList());

        // The appid embeds the merchant id, so each run of the lookup finds just its own
        // application rows.
        String appid = "X3-app-" + merchant;
        insert("in_merchant_application", "merchant_id", merchant, "appid", appid, "appsecret", "secret");
        insert("in_open_application", "app_id", appid, "app_key", "open-key");
        InMerchantApplicationExample byAppid = new InMerchantApplicationExample();
        byAppid.createCriteria().andAppidEqualTo(appid);
        assertEquals("secret", merchantApplication.selectByExample(byAppid).get(0).getAppsecret());
        InOpenApplicationExample byAppId = new InOpenApplicationExample();
        byAppId.createCriteria().andAppIdEqualTo(appid);
        assertEquals("open-key", openApplication.selectByExample(byAppId).get(0).getKey());
    }
}
