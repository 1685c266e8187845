/*
 * Asks the payment platform for one operation of an Alipay fund authorisation and copies the
 * answer into a result. It reuses the channel id and the out-trade-no lookup of
 * AliPayFundAuthUnfreezeService, so both services go through the same Alipay channel and channel
 * secret.
 */
package com.brivitra.domain.payment.service.pay.alipayfundauth.service;

import com.brivitra.commons.exception.BaseException;
import com.brivitra.domain.payment.orderpay.model.Appid;
import com.brivitra.domain.payment.service.pay.alipayfundauth.model.OrderAuthorizationPayRepository;
import com.brivitra.domain.payment.service.pay.alipayfundauth.service.model.AliFundAuthOperationDetailQuery;
import com.brivitra.domain.payment.service.pay.alipayfundauth.service.result.AliFundAuthOperationDetailQueryResult;
import com.brivitra.polypay.fundauth.request.FundAuthDetailRequest;
import com.brivitra.polypay.fundauth.response.FundAuthResponse;
import com.brivitra.polypay.xingye.PolyModelClient;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AliFundAuthOperationDetailQueryService {

    @Autowired
    private OrderAuthorizationPayRepository orderAuthorizationPayRepository;

    /**
     * Asks the platform for one operation of an authorisation (named by authNo, outOrderNo or, without
     * either, the out trade no of the merchant system that froze it), by operationId or outRequestNo;
     * without either, its freeze. An unknown one throws with the platform's message. appid may be null.
     */
    public AliFundAuthOperationDetailQueryResult aliFundAuthOperationDetailQuery(Appid appid, String outTradeNo,
            AliFundAuthOperationDetailQuery query) {
        FundAuthDetailRequest request = new FundAuthDetailRequest();
        // Copies authNo, outOrderNo, operationId and outRequestNo by matching property names; any
        // of them may stay null.
        BeanUtils.copyProperties(query, request);
        request.setPayChannelId(AliPayFundAuthUnfreezeService.ALIPAY_CHANNEL);
        // This runs only when the caller named the authorisation neither way. If outTradeNo is
        // null or unknown, the lookup gives null and the request goes out with neither.
        if (request.getAuthNo() == null && request.getOutOrderNo() == null) {
            request.setOutOrderNo(AliPayFundAuthUnfreezeService.outAuthOrderNumberOf(orderAuthorizationPayRepository, outTradeNo));
        }
        FundAuthResponse response = new PolyModelClient(PolyModelClient.channelSecret(
                AliPayFundAuthUnfreezeService.ALIPAY_CHANNEL)).execute(request);
        // Any value other than "T" counts as a refusal.
        if (!"T".equals(response.getIsSuccess())) {
            throw new BaseException("080000", response.getErrorMsg());
        }
        AliFundAuthOperationDetailQueryResult result = new AliFundAuthOperationDetailQueryResult();
        // Only the properties that the response and the result share by name are copied.
        BeanUtils.copyProperties(response, result);
        return result;
    }
}
