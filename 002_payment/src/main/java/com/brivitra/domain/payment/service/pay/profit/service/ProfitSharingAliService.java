package com.brivitra.domain.payment.service.pay.profit.service;

import com.brivitra.domain.payment.service.pay.profit.entity.ProfitSharing;

import org.springframework.stereotype.Service;

@Service
public class ProfitSharingAliService {

    public void execute(ProfitSharing profitSharing) {
        throw new UnsupportedOperationException("Alipay profit sharing through the polypay platform comes with issue 11");
    }
}
