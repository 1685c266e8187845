/*
 * Creates an Alipay fund-auth pay order for a merchant user and freezes its amount. The steps run
 * in a fixed order: check the amount and the user, reject a reused out trade no, find the
 * merchant's fund-auth channel, build and save the order, then freeze through the order. The
 * out-trade-no link and the result are written only after the freeze succeeds.
 */
package com.brivitra.domain.payment.service.pay.alipayfundauth.service;

import com.brivitra.commons.exception.BaseException;
import com.brivitra.domain.agent.model.AgentId;
import com.brivitra.domain.identityaccess.model.MerchantUser;
import com.brivitra.domain.identityaccess.model.MerchantUserId;
import com.brivitra.domain.identityaccess.model.MerchantUserRepository;
import com.brivitra.domain.identityaccess.model.StoreUser;
import com.brivitra.domain.identityaccess.model.StoreUserId;
import com.brivitra.domain.identityaccess.model.StoreUserRepository;
import com.brivitra.domain.merchant.model.Merchant;
import com.brivitra.domain.merchant.model.MerchantRepository;
import com.brivitra.domain.merchant.model.Store;
import com.brivitra.domain.merchant.model.StoreId;
import com.brivitra.domain.merchant.model.StoreRepository;
import com.brivitra.domain.payment.execption.FundAuthBaseException;
import com.brivitra.domain.payment.execption.MerchantUserNotExistsException;
import com.brivitra.domain.payment.orderpay.model.Appid;
import com.brivitra.domain.payment.orderpay.model.Money;
import com.brivitra.domain.payment.orderpay.model.OutTradeNo;
import com.brivitra.domain.payment.orderpay.model.ScanPay;
import com.brivitra.domain.payment.orderpay.model.SearchIndex;
import com.brivitra.domain.payment.qrcode.QrcodeId;
import com.brivitra.domain.payment.service.pay.alipayfundauth.model.OrderAuthorizationPay;
import com.brivitra.domain.payment.service.pay.alipayfundauth.model.OrderAuthorizationPayRepository;
import com.brivitra.domain.payment.service.pay.alipayfundauth.service.model.FreezeAliPayFundAuth;
import com.brivitra.domain.payment.service.pay.alipayfundauth.service.result.AliPayFundAuthFreezeResult;
import com.brivitra.domain.payment.service.pay.payment.model.paychannel.PayChannel;
import com.brivitra.domain.payment.service.pay.payment.model.paychannel.PayChannelRepository;
import com.brivitra.domain.payment.service.pay.payment.model.payorder.Good;
import com.brivitra.domain.payment.service.pay.payment.model.payorder.OrderPayThird;
import com.brivitra.domain.payment.service.pay.payment.model.payorder.OrderPayThirdRepository;
import com.brivitra.domain.payment.service.pay.payment.model.payorder.PayOrder;
import com.brivitra.domain.payment.service.pay.payment.model.payorder.PayOrderNumber;
import com.brivitra.domain.payment.service.pay.payment.model.payorder.PayOrderRepository;
import com.brivitra.domain.payment.service.pay.payment.model.payorder.Payment;
import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.domain.shared.model.PayTerminal;
import com.brivitra.domain.shared.model.PayType;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AliPayFundAuthFreezeService {

    @Autowired
    private MerchantUserRepository merchantUserRepository;
    @Autowired
    private StoreUserRepository storeUserRepository;
    @Autowired
    private StoreRepository storeRepository;
    @Autowired
    private MerchantRepository merchantRepository;
    @Autowired
    private PayChannelRepository payChannelRepository;
    @Autowired
    private PayOrderRepository payOrderRepository;
    @Autowired
    private OrderPayThirdRepository orderPayThirdRepository;
    @Autowired
    private OrderAuthorizationPayRepository orderAuthorizationPayRepository;

    /**
     * Creates a NOT_PAID Alipay fund-auth order of the merchant user and freezes its amount with the
     * buyer's auth code: the authorisation is stored, linked to the order, and named by the order's
     * number. With an out trade no (not used before) the order is also linked to it. A refused freeze
     * marks the order failed and throws with its id. appid and outTradeNo may be null.
     */
    public AliPayFundAuthFreezeResult aliPayFundAuthFreeze(Appid appid, OutTradeNo outTradeNo,
            FreezeAliPayFundAuth freezeAliPayFundAuth) {
        // Checked before any lookup, so a missing amount creates nothing.
        if (freezeAliPayFundAuth.getTotalFee() == null) {
            throw new BaseException("080000", "冻结金额不能为空");
        }
        Long userId = freezeAliPayFundAuth.getMerchantUserId();
        // A null id and an unknown id both end in MerchantUserNotExistsException.
        MerchantUser user = userId == null ? null : merchantUserRepository.fromId(new MerchantUserId(userId));
        if (user == null) {
            throw new MerchantUserNotExistsException();
        }
        // An OutTradeNo without an order number counts as no out trade no, so nothing is checked
        // or linked.
        boolean third = outTradeNo != null && outTradeNo.getOrderNumber() != null;
        // Rejected before the order is created, so a repeated out trade no leaves no new order
        // behind.
        if (third && orderPayThirdRepository.fromOutTradeNo(outTradeNo) != null) {
            throw new BaseException("080000", "订单已存在");
        }
        Merchant merchant = merchantRepository.fromId(user.getMerchantId());
        // The merchant needs a pay channel with Alipay entry and fund-auth pay type; its id goes
        // into the payment.
        PayChannel channel = payChannelRepository.selectByPayEntryPayTypeMerchantId(PayEntry.ALIPAY,
                PayType.ALI_PAY_FUND_AUTH, merchant.getId());
        if (channel == null) {
            throw new BaseException("080000", "商户未开通支付宝预授权");
        }
        // A user without a store user, or a store user without a store, gives null here; the order
        // then gets id 0 for each missing one.
        StoreUser storeUser = user.getStoreUserId() == null ? null : storeUserRepository.fromId(user.getStoreUserId());
        Store store = storeUser == null || storeUser.getStoreId() == null ? null
                : storeRepository.fromId(storeUser.getStoreId());
        // The frozen amount goes into Money as a double, the other Money arguments are new empty
        // Money objects, and the string argument is empty. The terminal comes from the request's
        // channel code.
        Money amount = new Money(freezeAliPayFundAuth.getTotalFee().doubleValue());
        Payment payment = new Payment(amount, new Money(), new Money(), new Money(), new Money(), "", PayEntry.ALIPAY,
                PayType.ALI_PAY_FUND_AUTH, channel.getId(), PayTerminal.getPayTerminalByCode(freezeAliPayFundAuth.getChannel()));
        // The agent id is 0 when the merchant has no agent, and the qrcode id is always 0; the
        // order gets a fresh order number and starts as NOT_PAID.
        PayOrder order = new PayOrder(merchant.getAgentId() != null ? merchant.getAgentId() : new AgentId(0L),
                merchant.getId(), user.getId(), storeUser != null ? storeUser.getId() : new StoreUserId(0L),
                store != null ? store.getId() : new StoreId(0L), new QrcodeId(0L), new Good().setGoodsDescription(merchant, store),
                payment, new PayOrderNumber().createOrderNumber(), PayOrder.Status.NOT_PAID);
        // Saved before the freeze, so a refused freeze can be recorded on the stored order with
        // update.
        payOrderRepository.save(order);
        try {
            // The freeze uses the buyer's auth code, with search index 0.
            order.aliPayFundAuthFreeze(new ScanPay(PayEntry.ALIPAY, amount, new SearchIndex(0L),
                    freezeAliPayFundAuth.getAuthCode()), null);
        } catch (BaseException e) {
            // Only a BaseException marks the order failed; any other exception propagates and
            // leaves the saved order NOT_PAID. The thrown exception carries the order id and the
            // platform's code and message.
            order.failedPaid();
            payOrderRepository.update(order);
            throw new FundAuthBaseException(order.getId().getId(), e.getErrCode(), e.getErrMessage());
        }
        // The link is saved only after a successful freeze, so a refused freeze leaves the out
        // trade no unused and the duplicate check above accepts it on a retry.
        if (third) {
            orderPayThirdRepository.save(new OrderPayThird(order.getId(), outTradeNo, appid));
        }
        // The result takes its numbers, amount and time from the stored authorisation rather than
        // from the request.
        OrderAuthorizationPay authorization = orderAuthorizationPayRepository.infoByOrderId(order.getId());
        AliPayFundAuthFreezeResult result = new AliPayFundAuthFreezeResult();
        result.setOrderId(order.getId().getId());
        result.setOutAuthOrderNumber(authorization.getOutAuthOrderNumber());
        result.setAuthNo(authorization.getAliAuthOrderNumber());
        result.setFreezeAmount(authorization.getFreezeAmount());
        result.setFreezeTime(authorization.getFreezeTime());
        return result;
    }
}
