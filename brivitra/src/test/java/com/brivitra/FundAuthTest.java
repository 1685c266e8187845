/*
 * Runs the fund-authorisation flows against a real database: Alipay freeze, unfreeze, operation
 * query and pay through AliPayFundAuthApplication, the generic freeze-and-pay flow through
 * PayFundAuthApplication, and the WeChat fund-authorisation application. Each test first builds a
 * fresh merchant, store and cashier with cashier(). It then calls the application services and
 * checks both their results and the rows they leave, read back through row(). The small builders
 * fill commands with the fixed auth code and channel 4, so tests state only the user and the
 * amount. cashier() also records merchantId, which the WeChat test reads afterwards.
 */
package com.brivitra;

import com.brivitra.apply.application.WxFundAuthApplyApplication;
import com.brivitra.commons.exception.BaseException;
import com.brivitra.domain.payment.execption.FundAuthBaseException;
import com.brivitra.domain.payment.execption.PayParameterException;
import com.brivitra.domain.payment.orderpay.model.Appid;
import com.brivitra.domain.payment.orderpay.model.OutTradeNo;
import com.brivitra.domain.payment.orderpay.model.PayOrderId;
import com.brivitra.domain.payment.service.pay.alipayfundauth.service.result.AliFundAuthOperationDetailQueryResult;
import com.brivitra.domain.payment.service.pay.alipayfundauth.service.result.AliPayFundAuthFreezeResult;
import com.brivitra.domain.payment.service.pay.alipayfundauth.service.result.AliPayFundAuthUnfreezeResult;
import com.brivitra.payment.application.AliPayFundAuthApplication;
import com.brivitra.payment.application.PayApplication;
import com.brivitra.payment.application.PayFundAuthApplication;
import com.brivitra.payment.application.command.AliFundAuthOperationDetailQueryCommand;
import com.brivitra.payment.application.command.AliPayFundAuthPayApiCommand;
import com.brivitra.payment.application.command.AliPayFundAuthPayCommand;
import com.brivitra.payment.application.command.FreezeAliPayFundAuthCommand;
import com.brivitra.payment.application.command.FreezePayFundAuthCommand;
import com.brivitra.payment.application.command.PayFundAuthPayCommand;
import com.brivitra.payment.application.command.RefreshCommand;
import com.brivitra.payment.application.command.UnfreezeAliPayFundAuthCommand;
import com.brivitra.payment.application.result.OrderPayResult;
import com.brivitra.payment.query.apply.WxFundAuthApplyQuery;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import java.math.BigDecimal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

class FundAuthTest extends DatabaseTest {

    /**
     * Fixed auth code sent with every Alipay freeze command built by freeze().
     */
    private static final String ALI_CODE = "281234567890123456";

    @Autowired
    private AliPayFundAuthApplication ali;
    @Autowired
    private PayFundAuthApplication payFundAuth;
    @Autowired
    private PayApplication payApplication;
    @Autowired
    private WxFundAuthApplyApplication wxApply;
    @Autowired
    private WxFundAuthApplyQuery wxQuery;

    /**
     * Set as a side effect of cashier(), so it is valid only after cashier() has run in the same
     * test.
     */
    private long merchantId;

    /** A cashier of a store of a merchant signed for fund authorisation on the Alipay (4) and WeChat (1) channels. */
    private long cashier() {
        // The nanoTime suffix gives each merchant its own wx_sub_mch_id, so repeated cashier()
        // calls never share one; the agent row is inserted inline and linked by its id.
        merchantId = insert("merchant", "agent_id", insert("agent", "name", "A"), "name", "Shop", "contact_name", "Li",
                "wx_sub_mch_id", "sub" + System.nanoTime());
        insert("in_pay_merchant_channel", "merchant_id", merchantId, "pay_channel_id", 4, "is_signed", 1);
        insert("in_pay_merchant_channel", "merchant_id", merchantId, "pay_channel_id", 1, "is_signed", 1);
        long store = insert("store", "merchant_id", merchantId, "store_name", "East");
        // The returned id is the merchant_user row tied to a store_user of the new store; commands
        // carry it as merchantUserId.
        return insert("merchant_user", "merchant_id", merchantId, "store_user_id",
                insert("store_user", "store_id", store, "realname", "Wang", "user_type", 1));
    }

    private FreezeAliPayFundAuthCommand freeze(Long user, String amount) {
        FreezeAliPayFundAuthCommand command = new FreezeAliPayFundAuthCommand();
        command.setMerchantUserId(user);
        command.setTotalFee(new BigDecimal(amount));
        command.setAuthCode(ALI_CODE);
        command.setChannel(4);
        return command;
    }

    private AliPayFundAuthPayCommand pay(long orderId, String amount) {
        AliPayFundAuthPayCommand command = new AliPayFundAuthPayCommand();
        command.setOrderId(orderId);
        command.setOrderAmount(new BigDecimal(amount));
        return command;
    }

    private AliPayFundAuthPayApiCommand payApi(long user, String amount, String outAuthOrderNumber) {
        AliPayFundAuthPayApiCommand command = new AliPayFundAuthPayApiCommand();
        command.setMerchantUserId(user);
        command.setOrderAmount(new BigDecimal(amount));
        command.setOutAuthOrderNumber(outAuthOrderNumber);
        command.setAuthConfirmMode("COMPLETE");
        command.setChannel(4);
        return command;
    }

    private UnfreezeAliPayFundAuthCommand unfreeze(String authNo, String requestNo, String amount) {
        UnfreezeAliPayFundAuthCommand command = new UnfreezeAliPayFundAuthCommand();
        command.setAuthNo(authNo);
        command.setOutRequestNo(requestNo);
        command.setAmount(new BigDecimal(amount));
        return command;
    }

    /**
     * Reads one value as a String; Spring's queryForObject throws when the query yields no row or
     * more than one, so each use must target exactly one row.
     */
    private String row(String sql, Object... args) {
        return jdbc.queryForObject(sql, String.class, args);
    }

    @Test
    void cashierFreezesThenPaysAndRefreshShowsTheAuthorisation() {
        long user = cashier();
        // A freeze alone leaves the order at status 0, with 100.00 frozen on the authorisation
        // linked through the relation table.
        long orderId = ali.aliPayFundAuthFreeze(freeze(user, "100.00"));
        assertEquals("0 100.00", row("SELECT CONCAT_WS(' ', o.status, a.freeze_amount) FROM pay_order o JOIN"
                + " pay_order_auth_authorization_relation r ON r.order_id = o.id JOIN order_authorization_pay a"
                + " ON a.id = r.order_authorization_pay_id WHERE o.id = ?", orderId));

        ali.aliPayFundAuthPayCommand(pay(orderId, "80.00"));
        RefreshCommand refresh = new RefreshCommand();
        refresh.setPayOrderId(new PayOrderId(orderId));
        // After 80.00 of the 100.00 freeze is paid, refresh reports status 1 and releases the
        // rest: 100.00 - 80.00 = 20.00 thawed. setScale(2) makes the paid amount print as 80.00
        // whatever scale comes back.
        OrderPayResult result = payApplication.refresh(refresh);
        assertEquals("1 80.00 100.00 20.00", result.getStatus() + " " + result.getPaidInAmount().setScale(2) + " "
                + result.getFreezeAmount() + " " + result.getThawAmount());
        assertNotNull(result.getFreezeTime());
        assertNotNull(result.getThawTime());
        assertNotNull(result.getAuthorizationNumber());

        // Paying 20.00 against a 10.00 freeze exceeds the remaining frozen amount, so it is
        // refused with that message and the order stays at status 0.
        long small = ali.aliPayFundAuthFreeze(freeze(user, "10.00"));
        assertEquals("支付金额超过剩余冻结金额",
                assertThrows(BaseException.class, () -> ali.aliPayFundAuthPayCommand(pay(small, "20.00"))).getMessage());
        assertEquals("0", row("SELECT status FROM pay_order WHERE id = ?", small));
        assertThrows(PayParameterException.class, () -> ali.aliPayFundAuthPayCommand(pay(-1L, "1.00")));
        // A null and a zero merchant user id are both refused with error code 080000.
        for (Long none : new Long[] {null, 0L}) {
            assertEquals("080000", assertThrows(BaseException.class,
                    () -> ali.aliPayFundAuthFreeze(freeze(none, "1.00"))).getErrCode());
        }
    }

    @Test
    void apiFreezesUnfreezesQueriesAndPays() {
        long user = cashier();
        // first uses the plain API. second also carries an appid and an out trade number, and its
        // appid ends up in order_pay_third.
        AliPayFundAuthFreezeResult first = ali.aliPayFundAuthFreezeApi(freeze(user, "50.00"));
        String outTradeNo = "T" + System.nanoTime();
        AliPayFundAuthFreezeResult second = ali.aliPayFundAuthFreezeApi(new Appid("app1"), new OutTradeNo(outTradeNo),
                freeze(user, "50.00"));
        assertEquals("50.00 app1", first.getFreezeAmount() + " "
                + row("SELECT appid FROM order_pay_third WHERE order_id = ?", second.getOrderId()));

        // Unfreeze works either by auth number or, with authNo null, by out trade number, and the
        // second form reports the auth number it resolved. Traced: 50.00 - 10 = 40.00 left on
        // first, 50.00 - 5 = 45.00 left on second, and first's thaw_amount is 10.00.
        AliPayFundAuthUnfreezeResult byAuthNo = ali.aliPayFundAuthUnfreezeApi(unfreeze(first.getAuthNo(), "U1", "10"));
        AliPayFundAuthUnfreezeResult byTrade = ali.aliPayFundAuthUnfreezeApi(null, new OutTradeNo(outTradeNo),
                unfreeze(null, "U2", "5"));
        assertEquals("40.00 " + second.getAuthNo() + " 45.00 10.00", byAuthNo.getRestAmount() + " "
                + byTrade.getAuthNo() + " " + byTrade.getRestAmount() + " "
                + row("SELECT thaw_amount FROM order_authorization_pay WHERE ali_auth_order_number = ?", first.getAuthNo()));
        // 40.01 is one cent over the 40.00 still frozen on first, so this unfreeze is refused.
        assertEquals("解冻金额超过剩余冻结金额", assertThrows(BaseException.class,
                () -> ali.aliPayFundAuthUnfreezeApi(unfreeze(first.getAuthNo(), "U3", "40.01"))).getMessage());

        // Auth number plus request number U1 finds that 10.00 unfreeze; the lookup by out trade
        // number with an empty command finds second's original freeze.
        AliFundAuthOperationDetailQueryCommand query = new AliFundAuthOperationDetailQueryCommand();
        query.setAuthNo(first.getAuthNo());
        query.setOutRequestNo("U1");
        AliFundAuthOperationDetailQueryResult unfrozen = ali.aliFundAuthOperationDetailQuery(query);
        AliFundAuthOperationDetailQueryResult frozen = ali.aliFundAuthOperationDetailQuery(null, outTradeNo,
                new AliFundAuthOperationDetailQueryCommand());
        assertEquals("UNFREEZE 10.00 FREEZE " + second.getAuthNo(), unfrozen.getOperationType() + " "
                + unfrozen.getAmount() + " " + frozen.getOperationType() + " " + frozen.getAuthNo());

        // Paying 30.00 with confirm mode COMPLETE settles first's freeze: 50.00 frozen, 10.00
        // already unfrozen and 30.00 paid. The remaining 10.00 is released, so thaw_amount reaches
        // 20.00.
        long paid = ali.aliPayFundAuthPayCommandApi(payApi(user, "30.00", first.getOutAuthOrderNumber()));
        OrderPayResult result = ali.aliPayFundAuthPayCommandApi(new Appid("app1"), new OutTradeNo("P" + outTradeNo),
                payApi(user, "20.00", second.getOutAuthOrderNumber()));
        assertEquals("1 1 East 20.00", row("SELECT status FROM pay_order WHERE id = ?", paid) + " "
                + result.getStatus() + " " + result.getStoreName() + " "
                + row("SELECT a.thaw_amount FROM order_authorization_pay a JOIN pay_order_auth_authorization_relation r"
                + " ON r.order_authorization_pay_id = a.id WHERE r.order_id = ?", paid));
        // An out auth order number with no freeze behind it fails with error code 302.
        assertEquals("302", assertThrows(BaseException.class,
                () -> ali.aliPayFundAuthPayCommandApi(payApi(user, "1.00", "none"))).getErrCode());
    }

    @Test
    void payFundAuthFreezesAndPaysOrFailsTheOrder() {
        FreezePayFundAuthCommand freeze = new FreezePayFundAuthCommand();
        freeze.setTotalFee(new BigDecimal("30.00"));
        freeze.setAuthCode("134567890123456789");
        freeze.setPayEntry(0);
        freeze.setChannel(4);
        // This merchant user belongs to merchant id -1, so the freeze is refused as a parameter
        // error before a real cashier is set.
        freeze.setMerchantUserId(insert("merchant_user", "merchant_id", -1));
        assertThrows(PayParameterException.class, () -> payFundAuth.payFundAuthFreeze(freeze));
        freeze.setMerchantUserId(cashier());
        // Freezing and then paying the full 30.00 leaves the order at status 1 with exactly one
        // order_wx_pay row.
        long orderId = payFundAuth.payFundAuthFreeze(freeze);
        PayFundAuthPayCommand pay = new PayFundAuthPayCommand();
        pay.setOrderId(orderId);
        pay.setOrderAmount(new BigDecimal("30.00"));
        payFundAuth.payFundAuthPayCommand(pay);
        assertEquals("1 1", row("SELECT CONCAT_WS(' ', status, (SELECT COUNT(*) FROM order_wx_pay WHERE order_id = o.id))"
                + " FROM pay_order o WHERE id = ?", orderId));

        // The same command is reused with only the auth code changed. The refusal exception
        // carries the id of the order it created, and that order is saved at status -1 with the
        // refusal text as pay_message.
        freeze.setAuthCode("999");
        FundAuthBaseException refused = assertThrows(FundAuthBaseException.class, () -> payFundAuth.payFundAuthFreeze(freeze));
        assertEquals("-1 付款码无效", row("SELECT CONCAT_WS(' ', status, pay_message) FROM pay_order WHERE id = ?",
                refused.getOrderId()));
    }

    @Test
    void wxFundAuthApplyMarksTheApplicationSigning() {
        long user = cashier();
        // The row belongs to the merchant cashier() just created, which is how
        // wxFundAuthInfo(user) reaches it.
        long aid = insert("sign_wx_auth_merchant", "merchant_id", merchantId, "contact_mobile", "13800000000");
        wxApply.wxFundAuthApply(aid);
        assertEquals((byte) 1, wxQuery.wxFundAuthInfo(user).getSignStatus());
        // A second apply for the same row is refused with the already-applied message, and an
        // unknown id -1 is refused too.
        assertEquals("该商户已申请资金授权",
                assertThrows(BaseException.class, () -> wxApply.wxFundAuthApply(aid)).getMessage());
        assertThrows(BaseException.class, () -> wxApply.wxFundAuthApply(-1L));
        // After the refused calls the row still reads sign_status 1 and is_can_pay 0; applying
        // does not enable payment.
        assertEquals("1 0", row("SELECT CONCAT_WS(' ', sign_status, is_can_pay) FROM sign_wx_auth_merchant WHERE id = ?", aid));
    }
}
