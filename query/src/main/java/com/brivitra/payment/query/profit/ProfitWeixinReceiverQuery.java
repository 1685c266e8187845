/*
 * Lists and fetches WeChat profit-sharing receivers through ProfitWeixinReceiverDalMapper: a paged
 * search by condition and a single lookup by receiver id.
 */
package com.brivitra.payment.query.profit;

import com.brivitra.commons.page.PagingResult;
import com.brivitra.payment.query.profit.condition.ProfitWeixinReceiverCondition;
import com.brivitra.payment.query.profit.dal.mapper.ProfitWeixinReceiverDalMapper;
import com.brivitra.payment.query.profit.dto.ProfitWeixinReceiverDto;

import java.util.ArrayList;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ProfitWeixinReceiverQuery {

    @Autowired
    private ProfitWeixinReceiverDalMapper profitWeixinReceiverDalMapper;

    /**
     * The condition feeds both the count and the list query. Rows are fetched only when the count
     * is positive; a null or 0 count returns an empty items list with the total left unset, so
     * callers can iterate items without a null check.
     */
    public PagingResult<ProfitWeixinReceiverDto> searchProfitWeixinReceiverList(final ProfitWeixinReceiverCondition condition) {
        PagingResult<ProfitWeixinReceiverDto> pagingResult = new PagingResult<>();
        Integer totalCount = profitWeixinReceiverDalMapper.countProfitWeixinReceiverList(condition);
        if (totalCount != null && totalCount > 0) {
            // 设置总数
            pagingResult.setTotal(totalCount);
            // 查询列表
            pagingResult.setItems(profitWeixinReceiverDalMapper.selectProfitWeixinReceiverList(condition));
        } else {
            // 返回一个空的 List
            pagingResult.setItems(new ArrayList<>());
        }
        return pagingResult;
    }

    /**
     * Passes the receiver id straight to the mapper and returns its row as is.
     */
    public ProfitWeixinReceiverDto selectProfitWeixinReceiver(final Long receiverId) {
        return profitWeixinReceiverDalMapper.selectProfitWeixinReceiver(receiverId);
    }


}
