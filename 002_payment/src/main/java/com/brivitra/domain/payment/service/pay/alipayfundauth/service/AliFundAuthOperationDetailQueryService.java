package com.brivitra.domain.payment.service.pay.alipayfundauth.service;

import com.brivitra.domain.payment.orderpay.model.Appid;
import com.brivitra.domain.payment.service.pay.alipayfundauth.service.model.AliFundAuthOperationDetailQuery;
import com.brivitra.domain.payment.service.pay.alipayfundauth.service.result.AliFundAuthOperationDetailQueryResult;

import org.springframework.stereotype.Service;

@Service
public class AliFundAuthOperationDetailQueryService {

    /**
     * appid and outTradeNo may be null.
     */
    public AliFundAuthOperationDetailQueryResult aliFundAuthOperationDetailQuery(Appid appid, String outTradeNo,
            AliFundAuthOperationDetailQuery query) {
        throw new UnsupportedOperationException("Alipay fund-auth operation query through the polypay platform comes with issue 10");
    }
}
