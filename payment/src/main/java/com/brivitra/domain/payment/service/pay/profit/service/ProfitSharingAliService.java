/*
 * Alipay entry point for a profit split. It delegates to ProfitService.share, giving every
 * receiver the fixed type "userId" and using its Alipay user id as the account.
 */
package com.brivitra.domain.payment.service.pay.profit.service;

import com.brivitra.domain.payment.service.pay.profit.entity.ProfitReceiver;
import com.brivitra.domain.payment.service.pay.profit.entity.ProfitSharing;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Shares an Alipay trade: every receiver by its Alipay user id.
 */
@Service
public class ProfitSharingAliService {

    @Autowired
    private ProfitService profitService;

    public void execute(ProfitSharing profitSharing) {
        profitService.share(profitSharing, receiver -> "userId", ProfitReceiver::getAliUserId);
    }
}
