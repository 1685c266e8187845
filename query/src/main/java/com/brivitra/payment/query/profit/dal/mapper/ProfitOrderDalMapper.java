package com.brivitra.payment.query.profit.dal.mapper;

import com.brivitra.payment.query.profit.condition.ProfitOrderCountCondition;
import com.brivitra.payment.query.profit.condition.ProfitStoreOrderCountCondition;
import com.brivitra.payment.query.profit.dto.OrderPayDto;
import com.brivitra.payment.query.profit.dto.ProfitOrderCountDto;
import com.brivitra.payment.query.profit.dto.ProfitOrderDto;
import com.brivitra.payment.query.profit.dto.ProfitStoreOrderCountDto;
import com.brivinia.partner.platform.model.AgentAlipayOrder;
import com.brivinia.partner.platform.model.AgentWXPayOrder;

import java.util.List;

/**
 * The search and count methods here come in pairs that take the same condition type. A list query
 * and its count should keep the same filters so the totals used for paging match the rows. The
 * counts are boxed Integer, so callers must allow for null before unboxing.
 */
public interface ProfitOrderDalMapper {

    /**
     * 统计分润订单
     * @param condition
     * @return
     */
    ProfitOrderCountDto searchOrderCount(ProfitOrderCountCondition condition);

    /**
     * 查询商户下分润门店的分润订单
     * @param condition
     * @return
     */
    List<ProfitOrderCountDto> searchOrderCountList(ProfitOrderCountCondition condition);

    /**
     * 统计商户下边有分润门店的数量
     * @param condition
     * @return
     */
    Integer countOrderCountList(ProfitOrderCountCondition condition);

    /**
     * 统计分润门店订单
     * @param condition
     * @return
     */
    ProfitOrderCountDto searchStoreOrderCount(ProfitStoreOrderCountCondition condition);

    /**
     * 查询门店下的分润订单
     * @param condition
     * @return
     */
    List<ProfitStoreOrderCountDto> searchStoreOrderList(ProfitStoreOrderCountCondition condition);

    /**
     * 统计门店下边分润订单的数量
     * @param condition
     * @return
     */
    Integer countStoreOrderList(ProfitStoreOrderCountCondition condition);

    /**
     * 查询分润订单
     * @param orderId
     * @return
     */
    ProfitOrderDto getProfitOrder(Long orderId);

    /**
     * 查询订单
     * @param orderId
     * @return
     */
    OrderPayDto getOrderPayById(Long orderId);

    /**
     * 查询微信支付订单信息
     * @param orderId
     * @return
     */
    AgentWXPayOrder getWXPayOrderByOrderId(Long orderId);

    /**
     * 查询支付宝订单信息
     * @param orderId
     * @return
     */
    AgentAlipayOrder getAlipayOrderByOrderId(Long orderId);

}
