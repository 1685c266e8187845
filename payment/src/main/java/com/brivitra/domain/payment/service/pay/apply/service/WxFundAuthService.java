/*
 * Sends a merchant's WeChat fund-auth application to the payment platform and records on the
 * signing record that the platform took it. The signing record supplies the merchant id and the
 * contact mobile, and the merchant supplies the rest of the request.
 */
package com.brivitra.domain.payment.service.pay.apply.service;

import com.brivitra.commons.exception.BaseException;
import com.brivitra.domain.merchant.model.Merchant;
import com.brivitra.domain.merchant.model.MerchantRepository;
import com.brivitra.domain.payment.service.pay.wxpayfundauth.model.SignWxAuthMerchant;
import com.brivitra.domain.payment.service.pay.wxpayfundauth.model.SignWxAuthMerchantRepository;
import com.brivitra.polypay.apply.request.WxFundAuthApplyRequest;
import com.brivitra.polypay.apply.response.WxFundAuthApplyResponse;
import com.brivitra.polypay.xingye.PolyModelClient;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class WxFundAuthService {

    /**
     * The WeChat service provider channel that the applications go through.
     */
    private static final long WX_CHANNEL = 1L;

    @Autowired
    private SignWxAuthMerchantRepository signWxAuthMerchantRepository;

    @Autowired
    private MerchantRepository merchantRepository;

    /**
     * Submits the merchant's WeChat fund-auth application (the signing record with that id) to the
     * platform, with the merchant's WeChat sub-merchant number, name and contact; once taken, the
     * record is SIGNING. An unknown id or a refusal (e.g. an application already under audit)
     * throws, and the record stays as it was.
     */
    public void wxFundAuthApply(Long aid) {
        // A null id, an unknown signing record and a record whose merchant is missing all end in
        // the same exception.
        SignWxAuthMerchant sign = aid == null ? null : signWxAuthMerchantRepository.fromId(aid);
        Merchant merchant = sign == null ? null : merchantRepository.fromId(sign.getMerchantId());
        if (merchant == null) {
            throw new BaseException("080000", "资金授权申请不存在");
        }
        WxFundAuthApplyRequest request = new WxFundAuthApplyRequest();
        request.setPayChannelId(WX_CHANNEL);
        // Null when the merchant has no WeChat pay settings; the request is sent anyway.
        request.setMerchantNo(merchant.getMerchantWxPay() == null ? null : merchant.getMerchantWxPay().getSubMchId());
        request.setMerchantName(merchant.getName());
        request.setContactName(merchant.getContact() == null ? null : merchant.getContact().getName());
        request.setContactMobile(sign.getContactMobile());
        // Signed with the secret of the same channel that the request names.
        WxFundAuthApplyResponse response = new PolyModelClient(PolyModelClient.channelSecret(WX_CHANNEL)).execute(request);
        // Any value other than "T" is a refusal and carries the platform's message.
        if (!"T".equals(response.getIsSuccess())) {
            throw new BaseException("080000", response.getErrorMsg());
        }
        // applied changes the record in memory; update is what persists it.
        sign.applied();
        signWxAuthMerchantRepository.update(sign);
    }
}
