package com.brivitra.payment.query.profit.dal.mapper;

import com.brivitra.payment.query.profit.condition.ProfitStoreCondition;
import com.brivitra.payment.query.profit.dto.ProfitStoreDto;

import java.util.List;

/**
 * countProfitStoreList returns a primitive int, unlike the Integer counts in ProfitOrderDalMapper.
 * It takes the same ProfitStoreCondition as selectProfitStoreList, so both must filter alike.
 */
public interface ProfitStoreDalMapper {

    /**
     * 查询分润门店集合
     * @param condition
     * @return
     */
    List<ProfitStoreDto> selectProfitStoreList(ProfitStoreCondition condition);

    /**
     * 统计分润门店数量
     * @param condition
     * @return
     */
    int countProfitStoreList(ProfitStoreCondition condition);

    /**
     * 查询分润门店
     * @param id
     * @return
     */
    ProfitStoreDto selectProfitStore(Long id);
}
