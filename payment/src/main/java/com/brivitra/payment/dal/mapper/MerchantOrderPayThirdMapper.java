/*
 * MyBatis mapper that finds third-party pay and refund records for one merchant, by its
 * out_trade_no or out_refund_no value respectively.
 */
package com.brivitra.payment.dal.mapper;

import com.brivinia.partner.platform.model.AgentOrderPayThird;
import com.brivinia.partner.platform.model.AgentOrderRefundThird;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface MerchantOrderPayThirdMapper {

    /**
     * Results come back as a list, so zero or several rows can match one merchant and number.
     */
    List<AgentOrderPayThird> selectByMerchantIdOutTradeNo(@Param("merchant_id")Long merchantId, @Param("out_trade_no")String outTradeNo);

    List<AgentOrderRefundThird> selectByMerchantIdOutRefundNo(@Param("merchant_id")Long merchantId, @Param("out_refund_no")String out_refund_no);
}
