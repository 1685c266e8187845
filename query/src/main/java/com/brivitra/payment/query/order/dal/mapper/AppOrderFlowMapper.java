package com.brivitra.payment.query.order.dal.mapper;

import com.brivitra.payment.query.order.condition.app.OrderFlowCommon;
import com.brivitra.payment.query.order.dto.app.order.AppOrderFlowDto;
import com.brivitra.payment.query.order.dto.app.order.AppStoreOrderFlowDto;

import java.util.List;

/**
 * Description: app端统计流水口
 */
public interface AppOrderFlowMapper {

    /**
     * 根据条件商户流水统计,按照门店分组,分页查询
     * @param param 查询条件
     * @return List<AppStoreOrderFlowDto>
     */
    List<AppStoreOrderFlowDto> selectStoreOrderFlow(OrderFlowCommon param);

    /**
     * 查询商户流水概览
     * @param param 查询条件
     * @return AppOrderFlowDto
     */
    AppOrderFlowDto selectOrderFlowCount(OrderFlowCommon param);

    /**
     * 查询商户流水汇总(总记录数)
     * @param param 查询条件
     * @return Integer
     */
    Integer countStoreOrderFlow(OrderFlowCommon param);
}
