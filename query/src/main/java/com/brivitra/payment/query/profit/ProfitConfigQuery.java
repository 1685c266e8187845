/*
 * Read-only lookups of profit-sharing configuration, each passed straight to ProfitConfigDalMapper
 * with no checks or conversion. The pay config takes no argument and is shared, while the settle
 * config is looked up per merchant id.
 */
package com.brivitra.payment.query.profit;

import com.brivitra.payment.query.profit.dal.mapper.ProfitConfigDalMapper;
import com.brivitra.payment.query.profit.dto.ProfitPayConfigDto;
import com.brivitra.payment.query.profit.dto.ProfitSettleConfigDto;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ProfitConfigQuery {

    @Autowired
    private ProfitConfigDalMapper profitConfigDalMapper;

    public ProfitPayConfigDto selectProfitPayConfig() {
        return profitConfigDalMapper.selectProfitPayConfig();
    }

    public ProfitSettleConfigDto selectProfitSettleConfig(Long merchantId) {
        return profitConfigDalMapper.selectProfitSettleConfig(merchantId);
    }
}
