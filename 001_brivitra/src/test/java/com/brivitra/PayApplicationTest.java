package com.brivitra;

import com.brivitra.domain.agent.model.AgentId;
import com.brivitra.domain.identityaccess.model.MerchantUserId;
import com.brivitra.domain.identityaccess.model.StoreUserId;
import com.brivitra.domain.merchant.model.MerchantId;
import com.brivitra.domain.merchant.model.StoreId;
import com.brivitra.domain.payment.orderpay.model.Money;
import com.brivitra.domain.payment.orderpay.model.PayChannelId;
import com.brivitra.domain.payment.orderpay.model.PayOrderId;
import com.brivitra.domain.payment.orderpay.model.Refund;
import com.brivitra.domain.payment.orderpay.model.RefundOrderNumber;
import com.brivitra.domain.payment.orderpay.model.ScanPay;
import com.brivitra.domain.payment.qrcode.QrcodeId;
import com.brivitra.domain.payment.service.pay.payment.model.payorder.Good;
import com.brivitra.domain.payment.service.pay.payment.model.payorder.PayOrder;
import com.brivitra.domain.payment.service.pay.payment.model.payorder.PayOrderNumber;
import com.brivitra.domain.payment.service.pay.payment.model.payorder.PayOrderRepository;
import com.brivitra.domain.payment.service.pay.payment.model.payorder.Payment;
import com.brivitra.domain.payment.service.pay.payment.model.payorder.RefundOrderRepository;
import com.brivitra.domain.payment.service.pay.payment.model.payorder.Refundment;
import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.domain.shared.model.PayTerminal;
import com.brivitra.domain.shared.model.PayType;
import com.brivitra.payment.application.PayApplication;
import com.brivitra.payment.application.command.AccountPayCommand;
import com.brivitra.payment.application.result.OrderPayResult;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

class PayApplicationTest extends DatabaseTest {

    @Autowired
    private PayApplication payApplication;

    @Autowired
    private PayOrderRepository payOrderRepository;

    @Autowired
    private RefundOrderRepository refundOrderRepository;

    private long merchantId;

    /** Inserts an agent and a merchant; returns a merchant user, with a cashier of a store when withStore. */
    private long merchantUser(boolean withStore) {
        long agentId = insert("agent", "name", "A");
        merchantId = insert("merchant", "agent_id", agentId, "name", "Shop", "flag_id", "M01", "contact_name", "Li");
        if (!withStore) {
            return insert("merchant_user", "merchant_id", merchantId);
        }
        long storeId = insert("store", "merchant_id", merchantId, "store_name", "East", "goods_description", "Tea");
        long storeUserId = insert("store_user", "store_id", storeId, "realname", "Wang", "user_type", 1);
        return insert("merchant_user", "merchant_id", merchantId, "store_user_id", storeUserId);
    }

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
        OrderPayResult result = accountPay(merchantUser(true));
        assertEquals("East Wang Shop M01", result.getStoreName() + " " + result.getRealname() + " "
                + result.getMerchantName() + " " + result.getMerchantNum());
        Map<String, Object> order = jdbc.queryForMap("SELECT * FROM pay_order WHERE id = ?", result.getOrderId());
        assertEquals(result.getOrderNumber(), order.get("order_number"));
        assertEquals("1 6 1 17 4 12.50 12.50 Tea n " + merchantId, order.get("status") + " " + order.get("pay_entry")
                + " " + order.get("pay_type") + " " + order.get("pay_channel_id") + " " + order.get("pay_terminal")
                + " " + order.get("amount") + " " + order.get("real_pay_amount") + " "
                + order.get("goods_description") + " " + order.get("note") + " " + order.get("merchant_id"));
        assertNotNull(order.get("pay_time"));
        assertEquals("17 6 1 1 12.50", jdbc.queryForObject("SELECT CONCAT_WS(' ', pay_channel_id, pay_entry, type,"
                + " status, amount) FROM order_transaction WHERE order_id = ?", String.class, result.getOrderId()));

        OrderPayResult noStore = accountPay(merchantUser(false));
        assertEquals("Shop Li Shop", noStore.getStoreName() + " " + noStore.getRealname() + " "
                + noStore.getMerchantName());
    }

    @Test
    void payOrderRoundTripsRecordingPlatformPayAndRefunds() {
        Payment payment = new Payment(new Money(20), new Money(1), new Money(2), new Money(), new Money(20), "att",
                PayEntry.ALIPAY, PayType.SCAN_PAY, new PayChannelId(4), PayTerminal.QR_CODE);
        PayOrder order = new PayOrder(new AgentId(3L), new MerchantId(5L), new MerchantUserId(6L), new StoreUserId(7L),
                new StoreId(8L), new QrcodeId(9L), new Good(), payment, new PayOrderNumber().createOrderNumber(),
                PayOrder.Status.NOT_PAID, "note", "T1");
        payOrderRepository.save(order);
        assertNotNull(order.getId().getId());
        assertEquals("3 5 6 7 8 9 NOT_PAID note T1 null", describe(payOrderRepository.fromId(order.getId())));
        assertNull(payOrderRepository.fromId(new PayOrderId(-1L)));
        assertNull(payOrderRepository.fromOrderNumber(new PayOrderNumber("none")));

        order.scanPay(new ScanPay(PayEntry.ALIPAY, new Money(20), null, "281234567890123456"));
        payOrderRepository.update(order);
        payOrderRepository.update(order);
        PayOrder read = payOrderRepository.fromOrderNumber(order.getPayOrderNumber());
        assertEquals("3 5 6 7 8 9 PAID note T1 " + order.getTradeNo(), describe(read));
        assertNotNull(read.getTradeNo());
        assertEquals(order.getBuyerId(), read.getBuyerId());
        Payment p = read.getPayment();
        assertEquals("20.0 1.0 2.0 20.0 20.0 att ALIPAY SCAN_PAY 4 QR_CODE", p.getAmount().getValue() + " "
                + p.getPlatformDiscountAmount().getValue() + " " + p.getMerchantDiscountAmount().getValue() + " "
                + p.getRealPayAmount().getValue() + " " + p.getGoodsAmount().getValue() + " " + p.getAttach() + " "
                + p.getPayEntry() + " " + p.getPayType() + " " + p.getPayChannelId().getId() + " "
                + p.getPayTerminal());
        assertEquals(order.getPayment().getPayTime().getTime() / 1000, p.getPayTime().getTime() / 1000);
        assertEquals("1 1 " + order.getBuyerId(), jdbc.queryForObject("SELECT CONCAT_WS(' ', (SELECT COUNT(*) FROM"
                + " order_transaction WHERE order_id = o.id AND type = 1 AND status = 1 AND amount = 20), COUNT(*),"
                + " MAX(buyer_user_id)) FROM order_ali_pay a JOIN pay_order o ON o.id = a.order_id"
                + " WHERE o.id = ? AND a.trade_no = o.trade_no", String.class, order.getId().getId()));

        Refund refund = read.refund(new Money(5));
        payOrderRepository.update(read);
        payOrderRepository.update(read);
        PayOrder refunded = payOrderRepository.fromId(order.getId());
        assertEquals(PayOrder.Status.PART_REFUND, refunded.getStatus());
        assertEquals(5.0, refunded.getRefundment().getRefundAmount().getValue());
        assertEquals(refund.getRefundNumber(), refunded.getRefundment().getRefundOrderNumber());
        assertEquals("1 1", jdbc.queryForObject("SELECT CONCAT_WS(' ', refund_number, (SELECT COUNT(*) FROM"
                + " order_refund WHERE order_id = o.id AND merchant_id = 5 AND store_id = 8 AND status = 1"
                + " AND refund_amount = 5)) FROM pay_order o WHERE id = ?", String.class, order.getId().getId()));

        Refundment row = refundOrderRepository.fromRefundOrderNumber(new RefundOrderNumber(refund.getRefundNumber()));
        assertEquals(5.0, row.getRefundAmount().getValue());
        assertEquals(row.getId().getId(), refundOrderRepository.selectByRefundOrderNumber(
                new RefundOrderNumber(refund.getRefundNumber())).getId());
        assertNull(refundOrderRepository.selectByRefundOrderNumber(new RefundOrderNumber("none")));
    }

    private static String describe(PayOrder o) {
        return o.getAgentId().getId() + " " + o.getMerchantId().getId() + " " + o.getMerchantUserId().getId() + " "
                + o.getStoreUserId().getId() + " " + o.getStoreId().getId() + " " + o.getQrcodeId().getId() + " "
                + o.getStatus() + " " + o.getNote() + " " + o.getTerminalNum() + " " + o.getTradeNo();
    }
}
