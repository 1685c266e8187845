package com.brivitra.domain.payment.service.pay.alipayfundauth.service;

import com.brivitra.domain.payment.orderpay.model.Appid;
import com.brivitra.domain.payment.orderpay.model.OutTradeNo;
import com.brivitra.domain.payment.service.pay.alipayfundauth.service.model.FreezeAliPayFundAuth;
import com.brivitra.domain.payment.service.pay.alipayfundauth.service.result.AliPayFundAuthFreezeResult;

import org.springframework.stereotype.Service;

@Service
public class AliPayFundAuthFreezeService {

    /**
     * appid and outTradeNo may be null.
     */
    public AliPayFundAuthFreezeResult aliPayFundAuthFreeze(Appid appid, OutTradeNo outTradeNo,
            FreezeAliPayFundAuth freezeAliPayFundAuth) {
        throw new UnsupportedOperationException("Alipay fund-auth freeze through the polypay platform comes with issue 10");
    }
}
