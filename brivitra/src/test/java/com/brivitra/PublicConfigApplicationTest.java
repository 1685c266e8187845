/*
 * Drives PublicConfigApplication.publicConfig end to end and shows which signed channel of a
 * merchant decides the app id, secret, keys and sign type that come back. It also shows when the
 * MyBank channel returns an authorize redirect URL instead. merchant() inserts a merchant and its
 * signed channels, and config() flattens a result into one string that can be compared.
 * withAggregate() swaps the c2bAggregateAuthorization field for one call and then restores it. The
 * later tests cover refusals and the lookups that find a merchant's signed channel from a qrcode,
 * an order or a user.
 */
package com.brivitra;

import com.brivitra.commons.exception.BaseException;
import com.brivitra.domain.merchant.model.MerchantId;
import com.brivitra.domain.merchant.model.StoreId;
import com.brivitra.domain.payment.qrcode.QrcodeId;
import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.domain.shared.model.PayType;
import com.brivitra.payment.application.PublicConfigApplication;
import com.brivitra.payment.application.command.PublicConfigCommand;
import com.brivitra.payment.application.result.PublicConfigResult;
import com.brivitra.polypay.common.request.AuthorizedRequest;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.util.AopTestUtils;
import org.springframework.test.util.ReflectionTestUtils;

import java.math.BigDecimal;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Supplier;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class PublicConfigApplicationTest extends DatabaseTest {

    /**
     * The expected error message, compared together with code 080000 when no config can be chosen.
     */
    private static final String CONFIG_ERROR = "\u83b7\u53d6\u914d\u7f6e\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5";

    @Autowired
    private PublicConfigApplication application;

    /** Inserts a merchant signed for the given channels. */
    private long merchant(int disable, int... channels) {
        long merchantId = insert("merchant", "name", "Shop", "is_disable", disable);
        for (int channel : channels) {
            // Each listed channel gets a signed row, so merchant(0) gives a merchant with no
            // signed channel at all.
            insert("in_pay_merchant_channel", "merchant_id", merchantId, "pay_channel_id", channel, "is_signed", 1,
                    "update_time", "2024-01-01 00:00:00");
        }
        return merchantId;
    }

    private PublicConfigCommand command(long merchantId, PayEntry entry, PayType type) {
        PublicConfigCommand command = new PublicConfigCommand();
        command.setMerchantId(new MerchantId(merchantId));
        command.setPayEntry(entry);
        command.setPayType(type);
        // This fixed amount shows up again as txnAmt=12.50 in the MyBank redirect URL.
        command.setAmount(new BigDecimal("12.50"));
        return command;
    }

    private String config(long merchantId, PayEntry entry) {
        PublicConfigResult r = application.publicConfig(command(merchantId, entry, PayType.SCAN_PAY));
        // A null field prints as "null", so each expected string shows which of the seven fields a
        // channel fills: channel id, app id, secret, ali key, public key, sign type and redirect
        // URL.
        return r.getPayChannelId().getId() + " " + r.getAppId() + " " + r.getSecret() + " " + r.getAliKey() + " "
                + r.getPublicKey() + " " + r.getSignType() + " " + r.getRedirectUrl();
    }

    /** Runs the job with c2b.aggregate.authorization set to the given value. */
    private <T> T withAggregate(String value, Supplier<T> job) {
        // The field is set on the object behind any Spring proxy, because setting it on the proxy
        // would not reach the code that reads it.
        Object target = AopTestUtils.getUltimateTargetObject(application);
        Object before = ReflectionTestUtils.getField(target, "c2bAggregateAuthorization");
        ReflectionTestUtils.setField(target, "c2bAggregateAuthorization", value);
        try {
            return job.get();
        } finally {
            // Restoring the field in finally keeps the value out of later tests, even when the job
            // throws.
            ReflectionTestUtils.setField(target, "c2bAggregateAuthorization", before);
        }
    }

    @Test
    void signedChannelChoosesTheConfig() {
        long wx = merchant(0, 1);
        insert("wx_pay_service_provider", "merchant_id", wx, "app_id", "wx-isv", "app_secret", "wx-secret");
        // Channel 1 takes its app id and secret from the merchant's wx_pay_service_provider row.
        assertEquals("1 wx-isv wx-secret null null null null", config(wx, PayEntry.WXPAY));
        long ali = merchant(0, 4);
        insert("alipay_service_provider", "merchant_id", ali, "appid", "ali-isv", "ali_key", "k", "public_key", "p",
                "sign_type", "RSA2");
        // Channel 4 takes app id, ali key, public key and sign type from the
        // alipay_service_provider row and leaves the secret null.
        assertEquals("4 ali-isv null k p RSA2 null", config(ali, PayEntry.ALIPAY));
        // Channels 7, 9, 13 and 14 get no provider row here, so their values come from outside the
        // inserted data.
        assertEquals("7 ali-xingye-local null xingye-local-alikey xingye-local-publickey null null",
                config(merchant(0, 7), PayEntry.ALIPAY));
        assertEquals("9 wx-direct-xingye-local direct-xingye-local-secret null null null null",
                config(merchant(0, 9), PayEntry.WXPAY));
        assertEquals("13 ali-lakala-poly-local null lakala-poly-local-alikey lakala-poly-local-publickey RSA2 null",
                config(merchant(0, 13), PayEntry.ALIPAY));
        long mybank = merchant(0, 14);
        assertEquals("14 ali-mybank-local null mybank-local-alikey mybank-local-publickey RSA2 null",
                config(mybank, PayEntry.ALIPAY));
        // When the flag is "0", the MyBank channel returns a plain app id and secret for WXPAY
        // instead of a redirect.
        assertEquals("14 wx-mybank-local mybank-local-secret null null null null",
                withAggregate("0", () -> config(mybank, PayEntry.WXPAY)));

        // Channel 17 with MSCARDPAY yields no config and fails with code 080000.
        BaseException other = assertThrows(BaseException.class, () -> application.publicConfig(
                command(merchant(0, 17), PayEntry.MSCARDPAY, PayType.MICRO_PAY)));
        assertEquals("080000 " + CONFIG_ERROR, other.getErrCode() + " " + other.getErrMessage());
    }

    @Test
    void myBankAggregateAuthorizationBuildsTheRedirectUrl() {
        long merchantId = merchant(0, 14);
        // fee_type "01" appears below as settleType T+0, while the "02" case further down gives
        // T+1.
        insert("sign_mybank_merchant", "merchant_id", merchantId, "merchant_num", "MB01");
        insert("sign_mybank_fee", "merchant_id", merchantId, "fee_type", "01");
        long storeId = insert("store", "merchant_id", merchantId, "store_name", "East", "goods_description", "Tea");
        PublicConfigCommand command = command(merchantId, PayEntry.WXPAY, PayType.SCAN_PAY);
        command.setStoreId(new StoreId(storeId));
        command.setQrcodeId(new QrcodeId(77L));
        command.setOrderNum("NO1");
        command.setOpenid("op1");
        // When the flag is "1", the result carries only the redirect URL and the app id stays
        // null.
        PublicConfigResult result = withAggregate("1", () -> application.publicConfig(command));
        assertNull(result.getAppId());
        Map<String, String> url = query(result.getRedirectUrl());
        // nonceStr changes on every call, so only its length of 24 is checked before it is removed
        // from the comparison.
        assertEquals(24, url.remove("nonceStr").length());
        // query() returns a TreeMap, so toString lists the keys in sorted order and the expected
        // text stays stable. The store supplies storeName and orderDesc, and the command supplies
        // qrcodeId, openid, order number and amount.
        assertEquals("{appId=mybank-poly-local-appid, callbackUrl=http://127.0.0.1:8080/api/mybank/callback, "
                + "merchantName=Shop, merchantNum=MB01, merchantOpenId=op1, orderDesc=Tea, orderNum=NO1, "
                + "payChannel=MY_BANK, paymentChannel=1, prepayUrl=http://127.0.0.1:8080/api/mybank/prepay, "
                + "qrcodeId=77, settleType=T+0, storeName=East, subPayChannel=WECHAT, txnAmt=12.50}", url.toString());

        long plain = merchant(0, 14);
        insert("sign_mybank_merchant", "merchant_id", plain, "merchant_num", "MB02");
        insert("sign_mybank_fee", "merchant_id", plain, "fee_type", "02");
        // A null flag still yields a redirect URL, because query() asserts its prefix; only "0"
        // turned the redirect off above.
        Map<String, String> noStore = query(withAggregate(null,
                () -> application.publicConfig(command(plain, PayEntry.WXPAY, PayType.SCAN_PAY))).getRedirectUrl());
        // With no store on the command, orderDesc falls back to the merchant name Shop. storeName
        // and qrcodeId are missing from the URL, so get returns null for them.
        assertEquals("T+1 Shop null null", noStore.get("settleType") + " " + noStore.get("orderDesc") + " "
                + noStore.get("storeName") + " " + noStore.get("qrcodeId"));
    }

    private static Map<String, String> query(String url) {
        assertTrue(url.startsWith(AuthorizedRequest.AUTHORIZE_URL + "?"), url);
        Map<String, String> params = new TreeMap<>();
        for (String pair : url.substring(AuthorizedRequest.AUTHORIZE_URL.length() + 1).split("&")) {
            // Splitting with a limit of 2 keeps any '=' inside a value, and each value is
            // URL-decoded as UTF-8. A repeated key keeps its last value.
            String[] kv = pair.split("=", 2);
            params.put(kv[0], URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
        }
        return params;
    }

    @Test
    void refusals() {
        // A disabled merchant is refused with code 080000, even though channel 1 is signed.
        BaseException disabled = assertThrows(BaseException.class,
                () -> application.publicConfig(command(merchant(1, 1), PayEntry.WXPAY, PayType.SCAN_PAY)));
        assertEquals("080000", disabled.getErrCode());
        assertThrows(NullPointerException.class,
                () -> application.publicConfig(command(merchant(0, 1), PayEntry.ALIPAY, PayType.SCAN_PAY)));
        long unsignedMyBank = merchant(0, 14);
        // MyBank with the flag at "1" needs a sign_mybank_merchant row; without one the call fails
        // with code 080000 and the message asserted below.
        BaseException noSigning = assertThrows(BaseException.class, () -> withAggregate("1",
                () -> application.publicConfig(command(unsignedMyBank, PayEntry.WXPAY, PayType.SCAN_PAY))));
        assertEquals("080000 \u7b7e\u7ea6\u4fe1\u606f\u6709\u8bef",
                noSigning.getErrCode() + " " + noSigning.getErrMessage());
    }

    @Test
    void signedChannelsFoundFromQrcodeOrderOrUser() {
        // The merchant has channels 15 and 1 signed, and each lookup below starts from one kind of
        // id and resolves it to this merchant.
        long merchantId = merchant(0, 15, 1);
        long qrcode = insert("qrcode", "merchant_id", merchantId);
        long order = insert("pay_order", "order_number", "PC" + System.nanoTime(), "merchant_id", merchantId);
        long user = insert("merchant_user", "merchant_id", merchantId);
        // merchantIsLBFPayChannel takes the qrcode, order and user ids in that order and returns
        // 15 when the merchant it finds has that channel signed.
        assertEquals(15L, application.merchantIsLBFPayChannel(qrcode, null, null));
        assertEquals(15L, application.merchantIsLBFPayChannel(null, order, null));
        assertEquals(15L, application.merchantIsLBFPayChannel(null, null, user));
        assertTrue(application.merchantIsWxPayChannel(null, qrcode, null, null));
        assertTrue(application.merchantIsWxPayChannel(null, null, order, null));
        assertTrue(application.merchantIsWxPayChannel(null, null, null, user));
        assertTrue(application.merchantIsWxPayChannel(merchantId, null, null, null));

        long otherWx = merchant(0, 7);
        long otherUser = insert("merchant_user", "merchant_id", otherWx);
        // A merchant signed only for channel 7 gets null and false. So does a merchant with no
        // signed channel, and so do calls where every argument is null.
        assertNull(application.merchantIsLBFPayChannel(null, null, otherUser));
        assertFalse(application.merchantIsWxPayChannel(otherWx, null, null, null));
        assertFalse(application.merchantIsWxPayChannel(merchant(0), null, null, null));
        assertNull(application.merchantIsLBFPayChannel(null, null, null));
        assertFalse(application.merchantIsWxPayChannel(null, null, null, null));
    }
}
