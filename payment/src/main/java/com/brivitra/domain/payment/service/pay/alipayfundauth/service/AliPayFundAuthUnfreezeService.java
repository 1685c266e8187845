/*
 * Thaws part of an Alipay fund authorisation through the payment platform and copies the
 * platform's thawed total into the local record. outAuthOrderNumberOf is shared with
 * AliFundAuthOperationDetailQueryService, which uses it to turn a merchant system's out trade no
 * into the authorisation's out-auth order number.
 */
package com.brivitra.domain.payment.service.pay.alipayfundauth.service;

import com.brivitra.commons.exception.BaseException;
import com.brivitra.domain.payment.orderpay.model.Appid;
import com.brivitra.domain.payment.orderpay.model.OutTradeNo;
import com.brivitra.domain.payment.service.pay.alipayfundauth.model.OrderAuthorizationPay;
import com.brivitra.domain.payment.service.pay.alipayfundauth.model.OrderAuthorizationPayRepository;
import com.brivitra.domain.payment.service.pay.alipayfundauth.service.model.UnfreezeAliPayFundAuth;
import com.brivitra.domain.payment.service.pay.alipayfundauth.service.result.AliPayFundAuthUnfreezeResult;
import com.brivitra.polypay.fundauth.request.FundAuthUnfreezeRequest;
import com.brivitra.polypay.fundauth.response.FundAuthResponse;
import com.brivitra.polypay.xingye.PolyModelClient;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AliPayFundAuthUnfreezeService {

    /**
     * The Alipay service provider channel that fund authorisations go through.
     */
    static final long ALIPAY_CHANNEL = 4L;

    @Autowired
    private OrderAuthorizationPayRepository orderAuthorizationPayRepository;

    /**
     * Gives back part of what is still frozen on an authorisation, named by its authNo or, without
     * one, by the out trade no of the merchant system that froze it, and stores the thawed total.
     * A refusal (e.g. more than is left) throws with the platform's message. appid may be null.
     */
    public AliPayFundAuthUnfreezeResult aliPayFundAuthUnfreeze(Appid appid, OutTradeNo outTradeNo,
            UnfreezeAliPayFundAuth unfreezeAliPayFundAuth) {
        FundAuthUnfreezeRequest request = new FundAuthUnfreezeRequest();
        // Copies authNo, outRequestNo, amount and remark by matching names; the out order number
        // is set only below.
        BeanUtils.copyProperties(unfreezeAliPayFundAuth, request);
        request.setPayChannelId(ALIPAY_CHANNEL);
        // With neither an authNo nor an out trade no, the request goes out naming no
        // authorisation.
        if (request.getAuthNo() == null && outTradeNo != null) {
            request.setOutOrderNo(outAuthOrderNumberOf(orderAuthorizationPayRepository, outTradeNo.getOrderNumber()));
        }
        FundAuthResponse response = new PolyModelClient(PolyModelClient.channelSecret(ALIPAY_CHANNEL)).execute(request);
        if (!"T".equals(response.getIsSuccess())) {
            throw new BaseException("080000", response.getErrorMsg());
        }
        // Looked up by the out order number that the platform returns, so a thaw named only by
        // authNo still finds the record; an authorisation unknown here is skipped, and the result
        // is still returned.
        OrderAuthorizationPay authorization = orderAuthorizationPayRepository.infoByOutAuthOrderNumber(response.getOutOrderNo());
        if (authorization != null) {
            authorization.thawed(response.getTotalUnfreezeAmount(), response.getGmtTrans());
            // Written even when thawed kept the old total.
            orderAuthorizationPayRepository.update(authorization);
        }
        AliPayFundAuthUnfreezeResult result = new AliPayFundAuthUnfreezeResult();
        BeanUtils.copyProperties(response, result);
        return result;
    }

    /**
     * Returns null for a null out trade no, or for one with no authorisation; the caller then
     * sends no out order number.
     */
    static String outAuthOrderNumberOf(OrderAuthorizationPayRepository repository, String outTradeNo) {
        OrderAuthorizationPay authorization = outTradeNo == null ? null : repository.infoByOutTradeNo(outTradeNo);
        return authorization == null ? null : authorization.getOutAuthOrderNumber();
    }
}
