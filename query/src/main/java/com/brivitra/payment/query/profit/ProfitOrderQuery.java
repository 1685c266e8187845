/*
 * Serves the read side of profit-sharing orders: order-count totals and paged order-count lists,
 * overall or per store, plus a detail view for one profit order. Each paged list runs a count
 * query first and fetches rows only when that count is positive. The detail view combines
 * ProfitOrderDalMapper for the profit, payment and channel rows with MerchantOrderPayCommonMapper
 * for refunds, all keyed by the order id read from the profit order.
 */
package com.brivitra.payment.query.profit;

import com.brivitra.commons.page.PagingResult;
import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.payment.query.order.dal.mapper.MerchantOrderPayCommonMapper;
import com.brivitra.payment.query.order.dto.merchant.order.RefundInfoDTO;
import com.brivitra.payment.query.profit.condition.ProfitOrderCountCondition;
import com.brivitra.payment.query.profit.condition.ProfitStoreOrderCountCondition;
import com.brivitra.payment.query.profit.dal.mapper.ProfitOrderDalMapper;
import com.brivitra.payment.query.profit.dto.OrderPayDto;
import com.brivitra.payment.query.profit.dto.ProfitOrderCountDto;
import com.brivitra.payment.query.profit.dto.ProfitOrderDetailVo;
import com.brivitra.payment.query.profit.dto.ProfitOrderDto;
import com.brivitra.payment.query.profit.dto.ProfitStoreOrderCountDto;
import com.brivinia.partner.platform.model.AgentAlipayOrder;
import com.brivinia.partner.platform.model.AgentWXPayOrder;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ProfitOrderQuery {

    @Autowired
    private ProfitOrderDalMapper profitOrderDalMapper;

    @Autowired
    private MerchantOrderPayCommonMapper merchantOrderPayCommonMapper;

    public ProfitOrderCountDto searchOrderCount(final ProfitOrderCountCondition condition) {
        return profitOrderDalMapper.searchOrderCount(condition);
    }

    public ProfitOrderCountDto searchStoreOrderCount(final ProfitStoreOrderCountCondition condition) {
        return profitOrderDalMapper.searchStoreOrderCount(condition);
    }

    /**
     * The same condition drives both the count and the list query, so its filters must suit both.
     * A null or 0 count skips the list query, leaves the total unset and returns an empty items
     * list, so callers never see null items.
     */
    public PagingResult<ProfitOrderCountDto> searchOrderCountList(final ProfitOrderCountCondition condition) {

        PagingResult<ProfitOrderCountDto> pagingResult = new PagingResult<>();
        Integer totalCount = profitOrderDalMapper.countOrderCountList(condition);
        if (totalCount != null && totalCount > 0) {
            // 设置总数
            pagingResult.setTotal(totalCount);
            // 查询列表
            pagingResult.setItems(profitOrderDalMapper.searchOrderCountList(condition));
        } else {
            // 返回一个空的 List
            pagingResult.setItems(new ArrayList<>());
        }
        return pagingResult;
    }

    /**
     * Same count-then-fetch pattern as searchOrderCountList, using store-level conditions and
     * rows.
     */
    public PagingResult<ProfitStoreOrderCountDto> searchStoreOrderList(final ProfitStoreOrderCountCondition condition) {
        PagingResult<ProfitStoreOrderCountDto> pagingResult = new PagingResult<>();
        Integer totalCount = profitOrderDalMapper.countStoreOrderList(condition);
        if (totalCount != null && totalCount > 0) {
            // 设置总数
            pagingResult.setTotal(totalCount);
            // 查询列表
            pagingResult.setItems(profitOrderDalMapper.searchStoreOrderList(condition));
        } else {
            // 返回一个空的 List
            pagingResult.setItems(new ArrayList<>());
        }
        return pagingResult;
    }

    /**
     * Builds the detail in four lookups: the profit order by id, its payment by that order's
     * orderId, the WeChat Pay or Alipay channel order, then the refunds. The profit order and
     * payment rows must exist and carry a pay entry, since each is dereferenced directly.
     */
    public ProfitOrderDetailVo getProfitOrderDetailVo(final Long id) {
        ProfitOrderDetailVo result = new ProfitOrderDetailVo();
        ProfitOrderDto profitOrderDto = profitOrderDalMapper.getProfitOrder(id);
        Long orderId = profitOrderDto.getOrderId();
        OrderPayDto orderPayDto = profitOrderDalMapper.getOrderPayById(orderId);
        //设置微信/支付宝订单号
        if (orderPayDto.getPayEntry().byteValue() == PayEntry.WXPAY.value) {
            AgentWXPayOrder agentWXPayOrder = profitOrderDalMapper.getWXPayOrderByOrderId(orderId);
            result.setWxPayOrder(agentWXPayOrder);
            // If no channel order is found, the result holds null for it and transactionId keeps
            // the value loaded with the payment.
            if (agentWXPayOrder != null) {
                orderPayDto.setTransactionId(agentWXPayOrder.getTransactionId());
            }
        } else if (orderPayDto.getPayEntry().byteValue() == PayEntry.ALIPAY.value) {
            AgentAlipayOrder agentAlipayOrder = profitOrderDalMapper.getAlipayOrderByOrderId(orderId);
            result.setAlipayOrder(agentAlipayOrder);
            // Alipay's trade number goes into the same transactionId field as WeChat Pay's
            // transaction id, so callers read one field for either channel.
            if (agentAlipayOrder != null) {
                orderPayDto.setTransactionId(agentAlipayOrder.getTradeNo());
            }
        }
        // Refunds are loaded for any pay entry; an entry matching neither channel just leaves both
        // channel orders unset.
        List<RefundInfoDTO> refundInfoList = merchantOrderPayCommonMapper.queryRefundListByOrderId(orderId);
        result.setRefundInfoList(refundInfoList);
        result.setProfitOrder(profitOrderDto);
        result.setOrderPay(orderPayDto);
        return result;
    }
}
