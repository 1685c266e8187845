/*
 * WeChat Pay entry point for a profit split. It delegates to ProfitService.share and takes both
 * the type and the account from each receiver's own fields rather than using a fixed type.
 */
package com.brivitra.domain.payment.service.pay.profit.service;

import com.brivitra.domain.payment.service.pay.profit.entity.ProfitReceiver;
import com.brivitra.domain.payment.service.pay.profit.entity.ProfitSharing;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Shares a WeChat Pay trade: every receiver by its WeChat type and account.
 */
@Service
public class ProfitSharingWenxinService {

    @Autowired
    private ProfitService profitService;

    public void execute(ProfitSharing profitSharing) {
        profitService.share(profitSharing, ProfitReceiver::getType, ProfitReceiver::getAccount);
    }
}
