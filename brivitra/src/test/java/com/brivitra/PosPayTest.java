/*
 * Integration tests for the device- and callback-driven payment flows in PayApplication: Lakala
 * POS, Chinaums, XingYe notices, Lakala poly and MyBank orders. Each call to merchant() creates a
 * fresh agent, merchant, store and cashier on channel 13 and overwrites the four id fields. With
 * signing rows it also adds the Lakala and MyBank signing data that the create-order paths look
 * up. A typical flow creates the order, marks its platform trade paid with
 * PolyPlatform.payWaitingTrade, and then passes the device result or callback to the application.
 * The pay_order row is checked by order number through the row helper.
 */
package com.brivitra;

import com.brivitra.commons.Md5Tool;
import com.brivitra.commons.exception.BaseException;
import com.brivitra.domain.identityaccess.model.MerchantUserId;
import com.brivitra.domain.payment.chinaums.model.Terminal;
import com.brivitra.domain.payment.execption.IllegalAccessErrorException;
import com.brivitra.domain.payment.execption.OtherException;
import com.brivitra.domain.payment.model.LacaraRefundCallbackForm;
import com.brivitra.domain.payment.orderpay.model.Money;
import com.brivitra.domain.payment.service.pay.payment.model.payorder.PayOrderNumber;
import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.domain.shared.model.PayTerminal;
import com.brivitra.payment.application.PayApplication;
import com.brivitra.payment.application.command.*;
import com.brivitra.payment.application.result.CreateOrderResult;
import com.brivitra.payment.application.result.OrderPayResult;
import com.brivitra.polypay.platform.PolyPlatform;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import java.util.Date;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

class PosPayTest extends DatabaseTest {

    @Autowired
    private PayApplication pay;

    /**
     * Overwritten by every merchant() call. The Lakala test saves and restores merchantUserId so
     * it can act once as another merchant's cashier.
     */
    private long merchantId, storeId, storeUserId, merchantUserId;

    /** A merchant, store and cashier (refund password "pw") on channel 13. */
    private void merchant(boolean signed) {
        merchantId = insert("merchant", "agent_id", insert("agent", "name", "A"), "name", "Shop", "flag_id", "M9");
        storeId = insert("store", "merchant_id", merchantId, "store_name", "East");
        storeUserId = insert("store_user", "store_id", storeId, "realname", "Wang", "user_type", 1);
        // The refund password is stored as the MD5 hex of "pw". The openid "op" plus the merchant
        // id is what the poly and MyBank tests pass as merchantOpenId.
        merchantUserId = insert("merchant_user", "merchant_id", merchantId, "store_user_id", storeUserId,
                "password", Md5Tool.getMD5Hex("pw"), "openid", "op" + merchantId);
        insert("in_pay_merchant_channel", "merchant_id", merchantId, "pay_channel_id", 13, "is_signed", 1, "update_time", new Date());
        // The signing rows supply the merchant numbers LKL9 and MYB9 that the poly and MyBank
        // create calls return. The poly create call is expected to fail when they are absent.
        if (signed) {
            insert("lakala_merchant_sign", "merchant_id", merchantId, "pay_channel_id", 13, "customer_app_id", "app",
                    "mch_id", "mch", "customer_secret", "secret");
            insert("sign_lkl_poly_merchant", "merchant_id", merchantId, "merchant_num", "LKL9");
            insert("sign_mybank_merchant", "merchant_id", merchantId, "merchant_num", "MYB9");
        }
    }

    /**
     * Joins the chosen columns with CONCAT_WS into one space-separated string for the order with
     * this number.
     */
    private String row(String columns, String orderNumber) {
        return jdbc.queryForObject("SELECT CONCAT_WS(' ', " + columns + ") FROM pay_order WHERE order_number = ?",
                String.class, orderNumber);
    }

    /**
     * The terminal may be null. The test expects such an order to be stored as failed, with a
     * pay_message.
     */
    private String lacaraPay(String terminal) {
        LacaraPayCommand c = new LacaraPayCommand();
        c.setMerchantUserId(new MerchantUserId(merchantUserId));
        c.setAmount(new Money(10));
        c.setPayEntry(PayEntry.LAKALAPAY);
        c.setPayTerminal(PayTerminal.QR_CODE);
        c.setTerminal(terminal);
        return pay.lacaraPay(c).getOrderNumber();
    }

    private OrderPayResult confirmLacaraPay(String number, String rescode) {
        LacaraPayConfirmCommand c = new LacaraPayConfirmCommand();
        c.setPayOrderNumber(new PayOrderNumber(number));
        c.setMoney(new Money(10));
        c.setRescode(rescode);
        // Only the success code "00" goes without a reason. Any other code carries the reason that
        // the refused-device test expects to find as pay_message.
        c.setReason("00".equals(rescode) ? null : "余额不足");
        return pay.confirmLacaraPay(c);
    }

    /**
     * Returns the application's reply map. The tests read its success, refundOrderNumber and msg
     * entries.
     */
    private Map<?, ?> refund(String number, String password, double amount) {
        LacaraRefundCommand c = new LacaraRefundCommand();
        c.setMerchantUserId(new MerchantUserId(merchantUserId));
        c.setOrderNumber(number);
        c.setPassword(password);
        c.setRefundAmount(new Money(amount));
        return pay.lacaraRefund(c);
    }

    private Map<?, ?> refundCallback(String number, Object refundNumber, String reason) {
        LacaraRefundCallbackForm f = new LacaraRefundCallbackForm();
        f.setOrderNumber(number);
        // The cast is needed because the refund number is taken from the reply map as an Object.
        f.setRefundOrderNumber((String) refundNumber);
        f.setReason(reason);
        return pay.lacaraRefundCallback(new MerchantUserId(merchantUserId), f);
    }

    private int refundStatus(Object refundNumber) {
        return jdbc.queryForObject("SELECT status FROM order_refund WHERE refund_order_number = ?", Integer.class,
                refundNumber);
    }

    @Test
    void lakalaPosPayIsConfirmedRefundedAndSettledByCallbacks() {
        merchant(true);
        String number = lacaraPay("T1");
        // A new Lakala order is unpaid (status 0) and records terminal T1 together with entry,
        // type and channel as expected.
        assertEquals("0 T1 2 2 13", row("status, terminal_num, pay_entry, pay_type, pay_channel_id", number));
        PolyPlatform.payWaitingTrade(number);
        // The device result "00" confirms the payment: status 1 and real_pay_amount 10.00, with
        // the names taken from the fixture rows.
        OrderPayResult paid = confirmLacaraPay(number, "00");
        assertEquals("1 East Wang Shop M9", paid.getStatus() + " " + paid.getStoreName() + " " + paid.getRealname()
                + " " + paid.getMerchantName() + " " + paid.getMerchantNum());
        assertEquals("1 10.00", row("status, real_pay_amount", number));

        assertThrows(OtherException.class, () -> refund(number, "wrong", 4));
        long own = merchantUserId;
        // A second merchant() call makes merchantUserId a cashier of another merchant, so the
        // refund is refused with IllegalAccessErrorException.
        merchant(true);
        assertThrows(IllegalAccessErrorException.class, () -> refund(number, "pw", 4));
        merchantUserId = own;
        // a refund that fails here is not sent to the platform: the full refund below still finds 10 there
        jdbc.update("UPDATE pay_order SET refund_amount = 8 WHERE order_number = ?", number);
        // With 8 of the 10 already marked refunded only 2 remain, so a refund of 4 exceeds the
        // balance and raises OtherException. The reset then restores the full balance.
        assertThrows(OtherException.class, () -> refund(number, "pw", 4));
        jdbc.update("UPDATE pay_order SET refund_amount = 0 WHERE order_number = ?", number);
        assertEquals("1 0.00", row("status, refund_amount", number));
        Map<?, ?> part = refund(number, "pw", 4);
        assertEquals(true, part.get("success"));
        // A partial refund of 4 sets status 6, refund_amount 4.00 and refund_number 1, and leaves
        // the refund row pending with status 0.
        assertEquals("6 4.00 1", row("status, refund_amount, refund_number", number));
        assertEquals(0, refundStatus(part.get("refundOrderNumber")));
        // A callback with the reason "declined" undoes the partial refund: the order returns to
        // status 1 with 0.00 refunded, and the refund row gets status 2.
        assertEquals(true, refundCallback(number, part.get("refundOrderNumber"), "declined").get("success"));
        assertEquals("1 0.00", row("status, refund_amount", number));
        assertEquals(2, refundStatus(part.get("refundOrderNumber")));

        Map<?, ?> full = refund(number, "pw", 10);
        assertEquals(true, full.get("success"));
        // A callback with a blank reason completes the full refund: the order goes to status 3
        // with 10.00 refunded, and the refund row gets status 1.
        assertEquals(true, refundCallback(number, full.get("refundOrderNumber"), " ").get("success"));
        assertEquals("3 10.00", row("status, refund_amount", number));
        assertEquals(1, refundStatus(full.get("refundOrderNumber")));
        // An unknown order number is answered in the reply's msg instead of being thrown.
        assertEquals("订单不存在", refund("none", "pw", 1).get("msg"));
    }

    @Test
    void refusedDeviceResultFailsTheOrder() {
        merchant(true);
        String number = lacaraPay("T2");
        // The device code "51" fails the order, and the confirm result reports status -1.
        assertEquals(-1, confirmLacaraPay(number, "51").getStatus());
        assertEquals("-1 余额不足", row("status, pay_message", number));
        // A refund of the failed order is refused through the reply's msg.
        assertEquals("订单不支持退款", refund(number, "pw", 1).get("msg"));
        // An order created without a terminal is stored at once as failed, with its own
        // pay_message.
        assertEquals("-1 缺少终端号", row("status, pay_message", lacaraPay(null)));
    }

    @Test
    void chinaumsPayNeedsTerminalAndIsPaidByTheDeviceRecord() {
        // Chinaums needs no signing rows, so the unsigned fixture is enough.
        merchant(false);
        ChinaumsPayCommand c = new ChinaumsPayCommand();
        c.setMerchantUserId(new MerchantUserId(merchantUserId));
        c.setAmount(new Money(6));
        c.setPayEntry(PayEntry.UNIONPAY);
        c.setPayTerminal(PayTerminal.QR_CODE);
        c.setTerminal(new Terminal(null));
        // A Terminal wrapping null is rejected with BaseException before any order number is
        // returned.
        assertEquals("设备码不能为空", assertThrows(BaseException.class, () -> pay.chinaumsPay(c)).getMessage());
        c.setTerminal(new Terminal("U1"));
        String number = pay.chinaumsPay(c).getOrderNumber();
        PolyPlatform.payWaitingTrade(number);
        ChinaumsRefreshPayCommand r = new ChinaumsRefreshPayCommand();
        r.setPayOrderNumber(new PayOrderNumber(number));
        r.setResCode("00");
        // The refresh with result code "00" pays the order after the platform trade has been
        // marked paid.
        OrderPayResult paid = pay.chinaumsRefreshPay(r);
        assertEquals("1 East", paid.getStatus() + " " + paid.getStoreName());
        // The stored order is expected to be paid for 6.00, to record terminal U1, and to have
        // pay_entry 5.
        assertEquals("1 6.00 U1 5", row("status, real_pay_amount, terminal_num, pay_entry", number));
    }

    /**
     * Inserts an unpaid order for 3 directly on channel 7, without any create call, so the XingYe
     * notices have an order to settle.
     */
    private String order() {
        String number = "X" + System.nanoTime();
        insert("pay_order", "order_number", number, "merchant_id", merchantId, "merchant_user_id", merchantUserId,
                "store_user_id", 0, "store_id", 0, "pay_entry", 0, "pay_type", 1, "pay_channel_id", 7,
                "pay_terminal", 1, "status", 0, "amount", 3);
        return number;
    }

    @Test
    void xingYeNoticesPayByTheirResultFields() {
        merchant(false);
        String number = order();
        XingYeMicroPayConfirmCommand c = new XingYeMicroPayConfirmCommand();
        c.setMch_order_number(number);
        c.setResult_code("0");
        c.setPay_result("1");
        // result_code "0" with pay_result "1" is still answered SUCCESS, but the order stays
        // unpaid at status 0.
        assertEquals("SUCCESS", pay.confirmXingYeMicroPay(c));
        assertEquals("0", row("status", number));
        c.setPay_result("0");
        // pay_result "0" pays the order, setting real_pay_amount to its full 3.00.
        assertEquals("SUCCESS", pay.confirmXingYeMicroPay(c));
        assertEquals("1 3.00", row("status, real_pay_amount", number));

        XingYeDirectMicroPayConfirmCommand d = new XingYeDirectMicroPayConfirmCommand();
        d.setOut_trade_no("none");
        // The direct notice answers FAIL when the out_trade_no matches no order.
        assertEquals("FAIL", pay.confirmDirectXingYeMicroPay(d));
        d.setOut_trade_no(order());
        d.setResult_code("0");
        d.setPay_result("0");
        assertEquals("SUCCESS", pay.confirmDirectXingYeMicroPay(d));
        assertEquals("1", row("status", d.getOut_trade_no()));
    }

    @Test
    void lakalaPolyOrderIsCreatedRepointedAndPaidByCallback() {
        merchant(true);
        LakalaPolyCreateOrderCommand c = new LakalaPolyCreateOrderCommand();
        c.setSubPayChannel("WECHAT");
        c.setPaymentChannel("1");
        // The qrcode row ties the order to this merchant's store and cashier, and its id is passed
        // as a string.
        c.setQrcodeId("" + insert("qrcode", "merchant_id", merchantId, "store_id", storeId, "store_user_id", storeUserId));
        c.setTxnAmt("8.80");
        c.setOutOrderNum("O1");
        CreateOrderResult created = pay.lakalaPolyCreateOrder(c);
        String number = created.getOrderNum();
        assertEquals("O1 LKL9", created.getOutOrderNum() + " " + created.getMerchantNum());
        // The new order is unpaid, with pay_entry 0, and takes its qrcode, cashier and store from
        // the qrcode row.
        assertEquals("0 0 8.80 " + c.getQrcodeId() + " " + merchantUserId + " " + storeId,
                row("status, pay_entry, amount, qrcode_id, merchant_user_id, store_id", number));

        // Calling again with the existing order number and no qrcode re-points that order rather
        // than creating a new one.
        c.setQrcodeId(null);
        c.setOrderNum(number);
        c.setSubPayChannel("ALIPAY");
        c.setOutOrderNum("O2");
        pay.lakalaPolyCreateOrder(c);
        long orderId = jdbc.queryForObject("SELECT id FROM pay_order WHERE order_number = ?", Long.class, number);
        // After re-pointing, the order has pay_entry 1 and exactly one transaction (entry 1,
        // status 0, 8.80), and its poly row holds the new out order number O2.
        assertEquals("1 1 1 0 8.80 O2", jdbc.queryForObject("SELECT CONCAT_WS(' ', o.pay_entry, COUNT(*),"
                + " MAX(t.pay_entry), MAX(t.status), MAX(t.amount), MAX(l.out_order_num)) FROM pay_order o"
                + " JOIN order_transaction t ON t.order_id = o.id JOIN order_lbf_poly_pay l ON l.order_id = o.id"
                + " WHERE o.id = ?", String.class, orderId));

        // The callbacks run with a web socket id recorded for the order.
        insert("order_web_socket", "order_id", orderId, "web_socket_id", "ws1");
        LakalapolyCallbackCommand callback = new LakalapolyCallbackCommand();
        callback.setOutOrderNum(number);
        callback.setIsSuccess("F");
        // A callback with isSuccess "F" is answered FAIL. The order is then still paid by the "T"
        // callback that follows.
        assertEquals("FAIL", pay.lakalaOrderCallback(callback));
        callback.setIsSuccess("T");
        assertEquals("SUCCESS", pay.lakalaOrderCallback(callback));
        assertEquals("1 8.80", row("status, real_pay_amount", number));

        // The new merchant has no signing rows, so the openid lookup for it is refused with the
        // expected message.
        merchant(false);
        c.setOrderNum(null);
        c.setMerchantOpenId("op" + merchantId);
        assertEquals("签约信息有误", assertThrows(BaseException.class, () -> pay.lakalaPolyCreateOrder(c)).getMessage());
    }

    @Test
    void myBankOrderIsCreatedForTheCashierAndPaidByCallback() {
        merchant(true);
        MyBankCreateOrderCommand c = new MyBankCreateOrderCommand();
        c.setSubPayChannel("ALIPAY");
        c.setPaymentChannel("1");
        // The order is created for the cashier whose openid matches, which the test expects to
        // record that cashier's store.
        c.setMerchantOpenId("op" + merchantId);
        c.setTxnAmt("5");
        c.setOutOrderNum("B1");
        c.setDeviceIp("10.0.0.1");
        CreateOrderResult created = pay.myBankCreateOrder(c);
        long orderId = jdbc.queryForObject("SELECT id FROM pay_order WHERE order_number = ?", Long.class,
                created.getOrderNum());
        assertEquals("MYB9", created.getMerchantNum());
        // "%3D" is the URL encoding of "=", so the success URL ends with the encoded "orderId="
        // followed by the new order id.
        assertTrue(created.getSuccessUrl().endsWith("orderId%3D" + orderId));
        // Creation stores the out order number and device IP in order_mybank_pay and a pending
        // transaction (status 0) for 5.00.
        assertEquals("B1 10.0.0.1 0 5.00", jdbc.queryForObject("SELECT CONCAT_WS(' ', m.out_order_num, m.device_ip,"
                + " t.status, t.amount) FROM order_mybank_pay m JOIN order_transaction t ON t.order_id = m.order_id"
                + " WHERE m.order_id = ?", String.class, orderId));

        MyBankPayCallbackCommand callback = new MyBankPayCallbackCommand();
        callback.setOutOrderNum(created.getOrderNum());
        callback.setIsSuccess("T");
        assertEquals("SUCCESS", pay.myBankCallback(callback));
        // The "T" callback pays the order, with pay_entry 1 and the cashier's store id.
        assertEquals("1 1 " + storeId, row("status, pay_entry, store_id", created.getOrderNum()));
    }
}
