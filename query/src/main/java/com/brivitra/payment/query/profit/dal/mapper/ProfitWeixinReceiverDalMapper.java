/*
 * Database mapper for WeChat profit-sharing receiver details: it returns a filtered list, a count
 * over the same condition, and a single record fetched by id.
 */
package com.brivitra.payment.query.profit.dal.mapper;

import com.brivitra.payment.query.profit.condition.ProfitWeixinReceiverCondition;
import com.brivitra.payment.query.profit.dto.ProfitWeixinReceiverDto;

import java.util.List;

/**
 * The list and count methods take the same condition type, so one condition object yields both the
 * matching rows and their total.
 */
public interface ProfitWeixinReceiverDalMapper {
    /**
     * 查询分润微信分账详情
     * @param condition
     * @return
     */
    List<ProfitWeixinReceiverDto> selectProfitWeixinReceiverList(ProfitWeixinReceiverCondition condition);

    /**
     * 统计微信分账详情的数量
     * @param condition
     * @return
     */
    int countProfitWeixinReceiverList(ProfitWeixinReceiverCondition condition);

    /**
     * 获取微信分账详情
     * @param id
     * @return
     */
    ProfitWeixinReceiverDto selectProfitWeixinReceiver(Long id);
}
