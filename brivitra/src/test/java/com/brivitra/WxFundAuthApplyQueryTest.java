/*
 * Checks WxFundAuthApplyQuery against a test database. Each test inserts merchants, merchant users
 * and signing rows through DatabaseTest.insert, then reads them back through the query and
 * compares the returned fields.
 */
package com.brivitra;

import com.brivitra.commons.exception.BaseException;
import com.brivitra.domain.payment.execption.MerchantUserNotExistsException;
import com.brivitra.payment.query.apply.WxFundAuthApplyQuery;
import com.brivitra.payment.query.apply.dto.WxAuthMerchantSignInfoDTO;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** Each merchant's rows go in before its first read: MyBatis caches a statement's result within the transaction. */
class WxFundAuthApplyQueryTest extends DatabaseTest {

    @Autowired
    private WxFundAuthApplyQuery query;

    /**
     * Adds a merchant_user row that points at the given merchant and returns its id, which is what
     * the query methods take.
     */
    private long userOf(long merchant) {
        return insert("merchant_user", "merchant_id", merchant);
    }

    @Test
    void payChannelGivesTheChannelWithTheMerchantsSigningStateOrRefuses() {
        long user = userOf(insert("merchant", "name", "M"));
        var first = query.payChannel(1, user);
        // A merchant with no in_pay_merchant_channel row still gets channel 1 back, with isSigned
        // -1.
        assertEquals(List.of(1, "微信服务商", (byte) -1), List.of(first.getId(), first.getName(), first.getIsSigned()));

        long merchant = insert("merchant", "name", "S");
        insert("in_pay_merchant_channel", "merchant_id", merchant, "pay_channel_id", 1, "is_signed", 2);
        assertEquals((byte) 2, query.payChannel(1, userOf(merchant)).getIsSigned());

        // User -1 fails the user lookup even though the channel is also null, so the user check
        // runs before channel validation.
        assertThrows(MerchantUserNotExistsException.class, () -> query.payChannel(null, -1L));
        assertEquals("支付渠道不能为空", assertThrows(BaseException.class, () -> query.payChannel(null, user)).getErrMessage());
        assertEquals("支付渠道有误", assertThrows(BaseException.class, () -> query.payChannel(999999, user)).getErrMessage());
    }

    @Test
    void wxFundAuthInfoReadsTheMerchantsSigningOrZeros() {
        WxAuthMerchantSignInfoDTO none = query.wxFundAuthInfo(userOf(insert("merchant", "name", "M")));
        // Without a sign_wx_auth_merchant row, signStatus and isCanPay both come back as 0 rather
        // than null.
        assertEquals(List.of((byte) 0, (byte) 0), List.of(none.getSignStatus(), none.getIsCanPay()));

        long merchant = insert("merchant", "name", "S");
        insert("sign_wx_auth_merchant", "merchant_id", merchant, "sign_status", 2, "is_can_pay", 1);
        WxAuthMerchantSignInfoDTO signed = query.wxFundAuthInfo(userOf(merchant));
        assertEquals(List.of((byte) 2, (byte) 1), List.of(signed.getSignStatus(), signed.getIsCanPay()));
        assertThrows(MerchantUserNotExistsException.class, () -> query.wxFundAuthInfo(-1L));
    }
}
