/*
 * Lists and fetches stores for profit sharing through ProfitStoreDalMapper: a paged search by
 * condition and a single-store lookup by id.
 */
package com.brivitra.payment.query.profit;

import com.brivitra.commons.page.PagingResult;
import com.brivitra.payment.query.profit.condition.ProfitStoreCondition;
import com.brivitra.payment.query.profit.dal.mapper.ProfitStoreDalMapper;
import com.brivitra.payment.query.profit.dto.ProfitStoreDto;

import java.util.ArrayList;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ProfitStoreQuery {

    @Autowired
    private ProfitStoreDalMapper profitStoreDalMapper;

    /**
     * Counts first and runs the list query only for a positive count. A null or 0 count yields an
     * empty items list with the total left unset, costing one query instead of two.
     */
    public PagingResult<ProfitStoreDto> searchProfitStoreList(final ProfitStoreCondition condition) {
        PagingResult<ProfitStoreDto> pagingResult = new PagingResult<>();
        Integer totalCount = profitStoreDalMapper.countProfitStoreList(condition);
        if (totalCount != null && totalCount > 0) {
            // 设置总数
            pagingResult.setTotal(totalCount);
            // 查询列表
            pagingResult.setItems(profitStoreDalMapper.selectProfitStoreList(condition));
        } else {
            // 返回一个空的 List
            pagingResult.setItems(new ArrayList<>());
        }
        return pagingResult;
    }

    /**
     * Passes the store id straight to the mapper with no null check.
     */
    public ProfitStoreDto selectProfitStore(final Long storeId) {
        return profitStoreDalMapper.selectProfitStore(storeId);
    }

}
