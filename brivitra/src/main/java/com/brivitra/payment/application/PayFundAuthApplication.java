/*
 * Runs pre-authorization orders in two steps: freezing funds against a scanned auth code, then
 * charging an order that already exists. The freeze step resolves the merchant user's store user,
 * store, merchant and agent, and builds a NOT_PAID PayOrder with a fund-auth payment. It saves
 * that order, then asks it to freeze funds. If the freeze fails, it marks the order failed and
 * updates it. The charge step only loads the order by id and hands it a PayFundAuthPay. All state
 * lives in the injected repositories.
 */
package com.brivitra.payment.application;

import com.brivitra.commons.exception.BaseException;
import com.brivitra.domain.agent.model.Agent;
import com.brivitra.domain.agent.model.AgentId;
import com.brivitra.domain.agent.model.AgentRepository;
import com.brivitra.domain.identityaccess.model.MerchantUser;
import com.brivitra.domain.identityaccess.model.MerchantUserId;
import com.brivitra.domain.identityaccess.model.MerchantUserRepository;
import com.brivitra.domain.identityaccess.model.StoreUser;
import com.brivitra.domain.identityaccess.model.StoreUserId;
import com.brivitra.domain.identityaccess.model.StoreUserRepository;
import com.brivitra.domain.merchant.model.Merchant;
import com.brivitra.domain.merchant.model.MerchantId;
import com.brivitra.domain.merchant.model.MerchantRepository;
import com.brivitra.domain.merchant.model.Store;
import com.brivitra.domain.merchant.model.StoreId;
import com.brivitra.domain.merchant.model.StoreRepository;
import com.brivitra.domain.payment.alipay.model.PayFundAuthPay;
import com.brivitra.domain.payment.execption.FundAuthBaseException;
import com.brivitra.domain.payment.execption.PayParameterException;
import com.brivitra.domain.payment.orderpay.model.Money;
import com.brivitra.domain.payment.orderpay.model.PayChannelId;
import com.brivitra.domain.payment.orderpay.model.PayOrderId;
import com.brivitra.domain.payment.orderpay.model.ScanPay;
import com.brivitra.domain.payment.orderpay.model.SearchIndex;
import com.brivitra.domain.payment.qrcode.QrcodeId;
import com.brivitra.domain.payment.service.pay.payment.model.paychannel.PayChannelRepository;
import com.brivitra.domain.payment.service.pay.payment.model.payorder.Good;
import com.brivitra.domain.payment.service.pay.payment.model.payorder.PayOrder;
import com.brivitra.domain.payment.service.pay.payment.model.payorder.PayOrderNumber;
import com.brivitra.domain.payment.service.pay.payment.model.payorder.PayOrderRepository;
import com.brivitra.domain.payment.service.pay.payment.model.payorder.Payment;
import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.domain.shared.model.PayTerminal;
import com.brivitra.domain.shared.model.PayType;
import com.brivitra.payment.application.command.FreezePayFundAuthCommand;
import com.brivitra.payment.application.command.PayFundAuthPayCommand;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
@SuppressWarnings("all")
public class PayFundAuthApplication {

    @Autowired
    private AgentRepository agentRepository;
    @Autowired
    private StoreRepository storeRepository;
    @Autowired
    private StoreUserRepository storeUserRepository;
    @Autowired
    private MerchantRepository merchantRepository;
    @Autowired
    private MerchantUserRepository merchantUserRepository;
    @Autowired
    private PayChannelRepository payChannelRepository;

    @Autowired
    private PayOrderRepository payOrderRepository;

    /**
     * Returns the id of the persisted order; callers must supply a nonzero merchantUserId and a
     * non-null totalFee.
     */
    public Long payFundAuthFreeze(FreezePayFundAuthCommand freezePayFundAuthCommand) {

        // Null and 0 are both rejected, because 0 is the placeholder id this class uses for "no
        // entity".
        if (freezePayFundAuthCommand.getMerchantUserId() == null || freezePayFundAuthCommand.getMerchantUserId() == 0) {
            //未指定支付方式：不通过用户确定商户，Id传0,
            throw new BaseException("080000", "创建订单失败，未指定支付方式");
        } else {
            //在冻结的支付中，订单目前不存在任何问题，需要持久化到数据库
            PayOrder payOrder = this.payFundAuthFreezeByUserId(freezePayFundAuthCommand);
            // The order is saved before the freeze call, so the failure branch below can update an
            // existing row and report a real order id.
            payOrderRepository.save(payOrder);


            // totalFee becomes a double (12.50 gives 12.5), the search index is fixed at 0, and
            // the entry is decoded from the channel code.
            ScanPay scanPay = new ScanPay(PayEntry.getPayEntry(freezePayFundAuthCommand.getChannel()), new Money(freezePayFundAuthCommand.getTotalFee().doubleValue()), new SearchIndex(0l), freezePayFundAuthCommand.getAuthCode());


            // Only BaseException is caught; any other exception propagates without the order being
            // marked failed.
            try {
                payOrder.payFundAuthFreeze(scanPay, freezePayFundAuthCommand.getWebSocketId());
            } catch (BaseException e) {
                payOrder.failedPaid();
                payOrderRepository.update(payOrder);
                // The rethrown exception carries the order id plus the original code and message,
                // so the caller can refer to the saved, failed order.
                throw new FundAuthBaseException(payOrder.getId().getId(), e.getErrCode(), e.getErrMessage());
            }
            return payOrder.getId().getId();
        }

    }

    /**
     * Uses the same error code as the freeze step when orderId is null or 0. An unknown id raises
     * PayParameterException. Returns the id that was passed in.
     */
    public Long payFundAuthPayCommand(PayFundAuthPayCommand payFundAuthPayCommand) {

        if (payFundAuthPayCommand.getOrderId() == null || payFundAuthPayCommand.getOrderId() == 0) {
            throw new BaseException("080000", "创建订单失败，未指定支付方式");
        } else {
            //根据订单ID，查询出订单对象
            PayOrder payOrder = payOrderRepository.fromId(new PayOrderId(payFundAuthPayCommand.getOrderId()));
            if (payOrder == null) {
                throw new PayParameterException("订单信息有误");
            }
            // The amount comes from the command, not from the stored order. The PayOrderId is
            // rebuilt from the same orderId used for the lookup.
            PayFundAuthPay payFundAuthPay = new PayFundAuthPay(payFundAuthPayCommand.getOrderAmount(), new PayOrderId(payFundAuthPayCommand.getOrderId()), payFundAuthPayCommand.getWebSocketId());
            payOrder.payFundAuthPay(payFundAuthPay);

            return payOrder.getId().getId();
        }

    }

    /**
     * Only the merchant is mandatory. A missing merchant user, store user, store or agent is
     * replaced by an id of 0 in the new order.
     */
    private PayOrder payFundAuthFreezeByUserId(FreezePayFundAuthCommand freezePayFundAuthCommand) {

        Long userId = freezePayFundAuthCommand.getMerchantUserId();

        MerchantUser merchantUser = merchantUserRepository.fromId(new MerchantUserId(userId));

        StoreUser storeUser = null;
        // The store user is looked up only when a merchant user exists and links to one, so store
        // is also null whenever storeUser is null.
        if (merchantUser != null && merchantUser.getStoreUserId() != null) {
            storeUser = storeUserRepository.fromId(merchantUser.getStoreUserId());
        }

        Store store = null;
        if (storeUser != null && storeUser.getStoreId() != null) {
            store = storeRepository.fromId(storeUser.getStoreId());
        }

        Merchant merchant = null;
        if (merchantUser != null && merchantUser.getMerchantId() != null) {
            merchant = merchantRepository.fromId(merchantUser.getMerchantId());
        }
        // The merchant must exist because its id drives the pay-channel lookup and the order
        // itself.
        if (merchant == null) {
            throw new PayParameterException("商户信息有误");
        }

        Agent agent = null;
        if (merchant != null && merchant.getAgentId() != null) {
            agent = agentRepository.fromId(merchant.getAgentId());
        }

        // 预授权选择对应的支付通道
        PayChannelId payChannelId = payChannelRepository.selectByPayEntryPayTypeMerchantId(PayEntry.getPayEntry(freezePayFundAuthCommand.getPayEntry()), PayType.ALI_PAY_FUND_AUTH, merchant.getId()).getId();

        // Records the total with all discount and item amounts at zero and an empty receipt text.
        // The entry comes from payEntry and the terminal from channel.
        Payment payment = new Payment(new Money(freezePayFundAuthCommand.getTotalFee().doubleValue()),//订单总金额
                new Money(),//平台优惠金额
                new Money(),//商家优惠金额
                new Money(),
                new Money(),//单品总金额
                "",//小票信息
                PayEntry.getPayEntry(freezePayFundAuthCommand.getPayEntry()),//支付入口
                PayType.ALI_PAY_FUND_AUTH,//支付类型
                payChannelId,//支付通道Id
                PayTerminal.getPayTerminalByCode(freezePayFundAuthCommand.getChannel()));//支付终端
        //创建订单
        return new PayOrder(agent != null ? agent.getId() : new AgentId(0l), merchant.getId(), merchantUser != null ? merchantUser.getId() : new MerchantUserId(0l), storeUser != null ? storeUser.getId() : new StoreUserId(0l), store != null ? store.getId() : new StoreId(0l), new QrcodeId(0l), new Good().setGoodsDescription(merchant, store), payment, new PayOrderNumber().createOrderNumber(), PayOrder.Status.NOT_PAID, freezePayFundAuthCommand.getNote());
    }

}
