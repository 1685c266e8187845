/*
 * Answers two merchant-side read queries: the signing state of one payment channel application,
 * and the WeChat merchant fund authorization signing state. Both methods first load the merchant
 * user by id, throw MerchantUserNotExistsException if none exists, and then query by that user's
 * merchant id. payChannel joins the channel row with the merchant's channel link record, while
 * wxFundAuthInfo turns the stored signing record into two status bytes. The methods share only the
 * injected repositories and mappers, so they can be called in any order.
 */
package com.brivitra.payment.query.apply;

import com.brivitra.commons.exception.BaseException;
import com.brivitra.domain.identityaccess.model.MerchantUser;
import com.brivitra.domain.identityaccess.model.MerchantUserId;
import com.brivitra.domain.identityaccess.model.MerchantUserRepository;
import com.brivitra.domain.payment.execption.MerchantUserNotExistsException;
import com.brivitra.domain.payment.service.pay.wxpayfundauth.model.SignWxAuthMerchant;
import com.brivitra.domain.payment.service.pay.wxpayfundauth.model.SignWxAuthMerchantRepository;
import com.brivitra.partner.platform.dao.InPayChannelMapper;
import com.brivitra.partner.platform.dao.InPayMerchantChannelMapper;
import com.brivitra.partner.platform.model.InPayChannel;
import com.brivitra.partner.platform.model.InPayMerchantChannel;
import com.brivitra.partner.platform.model.InPayMerchantChannelExample;
import com.brivitra.payment.query.apply.dto.ApplyPayChannelDTO;
import com.brivitra.payment.query.apply.dto.WxAuthMerchantSignInfoDTO;

import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 微信商家资金授权申请查询
 */
@Component
public class WxFundAuthApplyQuery {

    private final static Logger log = Logger.getLogger(WxFundAuthApplyQuery.class);

    @Autowired
    private SignWxAuthMerchantRepository signWxAuthMerchantRepository;

    @Autowired
    private MerchantUserRepository merchantUserRepository;

    @Autowired
    private InPayChannelMapper inPayChannelMapper;

    @Autowired
    private InPayMerchantChannelMapper inPayMerchantChannelMapper;
    /**
     * 查询申请收款渠道详情
     *
     * @param payChannel 支付渠道id
     * @param userId 商户用户id
     * @return ApplyPayChannelDTO
     */
    public ApplyPayChannelDTO payChannel( Integer payChannel,Long userId) {

        ApplyPayChannelDTO applyPayChannelDTO = new ApplyPayChannelDTO();
        // The user is checked before the channel, so an unknown user throws
        // MerchantUserNotExistsException even when payChannel is null.
        MerchantUser merchantUser = merchantUserRepository.fromId(new MerchantUserId(userId));

        if (merchantUser == null) {
            throw new MerchantUserNotExistsException();
        }

        if (payChannel == null) {
            // A null channel and an unknown channel both throw code 080000 and differ only in the
            // message.
            throw new BaseException("080000", "支付渠道不能为空");
        }
        InPayChannel inPayChannel = inPayChannelMapper.selectByPrimaryKey(payChannel);

        if (inPayChannel == null) {
            throw new BaseException("080000", "支付渠道有误");
        }

        // The id and name come from the channel row itself, so they are filled in even when the
        // merchant has never applied for it.
        applyPayChannelDTO.setId(inPayChannel.getId());
        applyPayChannelDTO.setName(inPayChannel.getName());
        InPayMerchantChannelExample inPayMerchantChannelExample = new InPayMerchantChannelExample();
        // The two criteria are ANDed, so only this merchant's link to this one channel matches.
        inPayMerchantChannelExample.createCriteria().andMerchantIdEqualTo(merchantUser.getMerchantId().getId())
                .andPayChannelIdEqualTo(payChannel);
        List<InPayMerchantChannel> inPayMerchantChannels = inPayMerchantChannelMapper.selectByExample(inPayMerchantChannelExample);

        //是否是第一次申请,可签约
        if (inPayMerchantChannels == null || inPayMerchantChannels.size() == 0) {
            // -1 means the merchant has no link row for this channel yet.
            applyPayChannelDTO.setIsSigned((byte)-1);

        }else {
            // If several rows match, only the first returned decides isSigned; the example sets no
            // ordering.
            applyPayChannelDTO.setIsSigned(inPayMerchantChannels.get(0).getIsSigned());
        }
        return applyPayChannelDTO;
    }
    /**
     * 查询当前商户已签约的微信商家资金授权的信息
     * @param userId 商户用户id
     * @return WxAuthMerchantSignInfoDTO
     */
    public WxAuthMerchantSignInfoDTO wxFundAuthInfo(Long userId) {

        MerchantUser merchantUser = merchantUserRepository.fromId(new MerchantUserId(userId));

        if (merchantUser == null) {
            throw new MerchantUserNotExistsException();
        }

        SignWxAuthMerchant signWxAuthMerchant = signWxAuthMerchantRepository.fromMerchantId(merchantUser.getMerchantId());

        // With no signing record, both fields are 0. Otherwise each stored value is narrowed with
        // byteValue, so a stored status of 2 gives signStatus 2.
        return new WxAuthMerchantSignInfoDTO(signWxAuthMerchant == null ? (byte) 0 : signWxAuthMerchant.getSignStatus().value.byteValue(), signWxAuthMerchant == null ? (byte) 0 : signWxAuthMerchant.getIsCanPay().value.byteValue());
    }
}
