package com.brivitra.payment.query.profit.dto;

import com.brivitra.payment.query.order.dto.merchant.order.RefundInfoDTO;
import com.brivinia.partner.platform.model.AgentAlipayOrder;
import com.brivinia.partner.platform.model.AgentWXPayOrder;
import lombok.Data;

import java.util.List;

/**
 * 分润订单详情信息
 */
@Data
public class ProfitOrderDetailVo {

    /**
     * 订单信息
     */
    private OrderPayDto orderPay;

    /**
     * 分润信息
     */
    private ProfitOrderDto profitOrder;

    /**
     * 微信支付信息
     */
    private AgentWXPayOrder wxPayOrder;

    /**
     * 支付宝支付信息
     */
    private AgentAlipayOrder alipayOrder;

    /**
     * 退款记录
     */
    private List<RefundInfoDTO> refundInfoList;

}
