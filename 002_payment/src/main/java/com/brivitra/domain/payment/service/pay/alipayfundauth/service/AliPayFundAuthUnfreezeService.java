package com.brivitra.domain.payment.service.pay.alipayfundauth.service;

import com.brivitra.domain.payment.orderpay.model.Appid;
import com.brivitra.domain.payment.orderpay.model.OutTradeNo;
import com.brivitra.domain.payment.service.pay.alipayfundauth.service.model.UnfreezeAliPayFundAuth;
import com.brivitra.domain.payment.service.pay.alipayfundauth.service.result.AliPayFundAuthUnfreezeResult;

import org.springframework.stereotype.Service;

@Service
public class AliPayFundAuthUnfreezeService {

    /**
     * appid and outTradeNo may be null.
     */
    public AliPayFundAuthUnfreezeResult aliPayFundAuthUnfreeze(Appid appid, OutTradeNo outTradeNo,
            UnfreezeAliPayFundAuth unfreezeAliPayFundAuth) {
        throw new UnsupportedOperationException("Alipay fund-auth unfreeze through the polypay platform comes with issue 10");
    }
}
