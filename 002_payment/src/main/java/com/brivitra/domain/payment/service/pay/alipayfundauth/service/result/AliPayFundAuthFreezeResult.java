package com.brivitra.domain.payment.service.pay.alipayfundauth.service.result;

public class AliPayFundAuthFreezeResult {
}
