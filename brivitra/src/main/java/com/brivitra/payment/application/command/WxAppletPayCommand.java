/*
 * Carries a WeChat mini-program payment: amount, callback URL, outside trade number, app id, the
 * user's openid wrapped in the nested OpenId, and the client IP.
 */
package com.brivitra.payment.application.command;

import com.brivitra.dddbase.application.Command;
import com.brivitra.domain.payment.orderpay.model.Appid;
import com.brivitra.domain.payment.orderpay.model.Money;
import com.brivitra.domain.payment.orderpay.model.OutTradeNo;
import com.brivitra.domain.payment.service.pay.merchant.model.CallbackUrl;
import lombok.Data;

@Data
public class WxAppletPayCommand implements Command {
    private Money amount;
    private CallbackUrl callBackUrl;
    private OutTradeNo outTradeNo;
    private Appid appid;
    private OpenId openId;
    private String spbillCreateIp;

    /**
     * 小程序用户
     */
    @Data
    public static class OpenId {
        /**
         * Lower-case field name, so the accessors are getOpenid and setOpenid.
         */
        private String openid;
    }
}
