/*
 * Returns the profit pay configuration, which takes no argument, and the profit settle
 * configuration looked up by partner id.
 */
package com.brivitra.payment.query.profit.dal.mapper;

import com.brivitra.payment.query.profit.dto.ProfitPayConfigDto;
import com.brivitra.payment.query.profit.dto.ProfitSettleConfigDto;

public interface ProfitConfigDalMapper {

    ProfitPayConfigDto selectProfitPayConfig();

    ProfitSettleConfigDto selectProfitSettleConfig(Long partnerId);
}
