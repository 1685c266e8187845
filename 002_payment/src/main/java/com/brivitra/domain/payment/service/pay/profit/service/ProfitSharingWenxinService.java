package com.brivitra.domain.payment.service.pay.profit.service;

import com.brivitra.domain.payment.service.pay.profit.entity.ProfitSharing;

import org.springframework.stereotype.Service;

@Service
public class ProfitSharingWenxinService {

    public void execute(ProfitSharing profitSharing) {
        throw new UnsupportedOperationException("WeChat profit sharing through the polypay platform comes with issue 11");
    }
}
