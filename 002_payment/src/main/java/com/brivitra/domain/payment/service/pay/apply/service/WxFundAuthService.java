package com.brivitra.domain.payment.service.pay.apply.service;

import org.springframework.stereotype.Service;

@Service
public class WxFundAuthService {

    public void wxFundAuthApply(Long aid) {
        throw new UnsupportedOperationException("WeChat fund-auth application comes with issue 10");
    }
}
