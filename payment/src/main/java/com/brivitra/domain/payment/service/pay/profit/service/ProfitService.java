/*
 * Reads profit-sharing settings through ProfitConfigRepository and carries out a split for the
 * provider-specific services in this package. A missing store or platform account turns into an
 * exception. share loads the pay order to get its channel and order number, and builds one request
 * entry per receiver using the caller's type and account functions. It then calls the polypay
 * client with that channel's secret and records the result on the sharing's profit order before it
 * returns or throws.
 */
package com.brivitra.domain.payment.service.pay.profit.service;

import com.brivitra.domain.merchant.model.MerchantId;
import com.brivitra.domain.merchant.model.StoreId;
import com.brivitra.domain.payment.execption.ProfitSharingBaseException;
import com.brivitra.domain.payment.orderpay.model.PayOrderId;
import com.brivitra.domain.payment.service.pay.payment.model.payorder.PayOrder;
import com.brivitra.domain.payment.service.pay.payment.model.payorder.PayOrderRepository;
import com.brivitra.domain.payment.service.pay.profit.entity.ProfitReceiver;
import com.brivitra.domain.payment.service.pay.profit.entity.ProfitSharing;
import com.brivitra.domain.payment.service.pay.profit.model.ProfitConfigRepository;
import com.brivitra.domain.payment.service.pay.profit.model.ProfitOrder;
import com.brivitra.domain.payment.service.pay.profit.model.ProfitOrderRepository;
import com.brivitra.partner.platform.model.InProfitPayConfig;
import com.brivitra.partner.platform.model.InProfitSettleConfig;
import com.brivitra.partner.platform.model.InProfitStore;
import com.brivitra.polypay.sharing.request.ProfitSharingRequest;
import com.brivitra.polypay.sharing.response.ProfitSharingResponse;
import com.brivitra.polypay.xingye.PolyModelClient;

import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Hands out the sharing settings: a store's split, the platform account that receives guide
 * shares, and a merchant's settlement.
 */
@Service
public class ProfitService {

    @Autowired
    private ProfitConfigRepository profitConfigRepository;

    @Autowired
    private PayOrderRepository payOrderRepository;

    @Autowired
    private ProfitOrderRepository profitOrderRepository;

    /**
     * A store that is to be shared must have its settings; without them no split can be made.
     */
    public InProfitStore fromMerchantIdAndStoreId(MerchantId merchantId, StoreId storeId) {
        InProfitStore profitStore = profitConfigRepository.profitStoreOf(merchantId, storeId);
        if (profitStore == null) {
            throw new ProfitSharingBaseException("门店未配置分账信息");
        }
        return profitStore;
    }

    /**
     * The platform sharing account is required: a null from the repository becomes a
     * ProfitSharingBaseException, so callers never receive null.
     */
    public InProfitPayConfig findProfitPayConfig() {
        InProfitPayConfig payConfig = profitConfigRepository.profitPayConfig();
        if (payConfig == null) {
            throw new ProfitSharingBaseException("平台分账账户未配置");
        }
        return payConfig;
    }

    /**
     * Null when the merchant has no settle config.
     */
    public InProfitSettleConfig fromMerchantId(MerchantId merchantId) {
        // Unlike the two lookups above, a missing settle config is passed through as null, so
        // callers must check for it.
        return profitConfigRepository.profitSettleConfigOf(merchantId);
    }

    /**
     * Sends the split to the payment platform, on the trade of the order's pay channel, each receiver
     * by the provider's type and account, its share cut to the fen (nothing-shares left out), and
     * stores the outcome on the profit order: PROFIT_SUCCESS, or PROFIT_FAIL with the platform's
     * message, then thrown as a ProfitSharingBaseException.
     */
    void share(ProfitSharing profitSharing, Function<ProfitReceiver, String> type,
            Function<ProfitReceiver, String> account) {
        // The pay order supplies both the channel, which picks the client secret and channel id,
        // and the order number used for the out trade number.
        PayOrder payOrder = payOrderRepository.fromId(new PayOrderId(profitSharing.getOrderId()));
        long payChannelId = payOrder.getPayment().getPayChannelId().getId();
        List<ProfitSharingRequest.Receiver> receivers = new ArrayList<>();
        for (ProfitReceiver profitReceiver : profitSharing.getReceivers()) {
            ProfitSharingRequest.Receiver receiver = new ProfitSharingRequest.Receiver();
            receiver.setType(type.apply(profitReceiver));
            receiver.setAccount(account.apply(profitReceiver));
            // Shares are cut to two places and never rounded up, so 12.349 becomes 12.34 and 0.009
            // becomes 0.00.
            receiver.setAmount(profitReceiver.getAmount().setScale(2, RoundingMode.DOWN));
            // Only positive amounts are sent, so a zero or negative share is left out. If every
            // share is left out, the request still goes out with an empty receiver list.
            if (receiver.getAmount().signum() > 0) {
                receivers.add(receiver);
            }
        }
        ProfitSharingRequest request = new ProfitSharingRequest();
        request.setPayChannelId(payChannelId);
        request.setTradeNo(profitSharing.getTradeNo());
        request.setOutTradeNo(payOrder.getPayOrderNumber().getOrderNumber());
        // Because the request number is the order number with a prefix, a repeat call for the same
        // pay order sends the same request number: order 1001 gives PS1001.
        request.setOutRequestNo("PS" + payOrder.getPayOrderNumber().getOrderNumber());
        request.setReceivers(receivers);
        // A new client is built on every call, using the secret of this order's pay channel.
        ProfitSharingResponse response = new PolyModelClient(PolyModelClient.channelSecret(payChannelId))
                .execute(request);
        // Any isSuccess value other than exactly "T", null included, counts as a failure.
        boolean shared = "T".equals(response.getIsSuccess());
        ProfitOrder profitOrder = profitSharing.getProfitOrder();
        profitOrder.setProfitStatus(shared ? ProfitOrder.ProfitStatus.PROFIT_SUCCESS
                : ProfitOrder.ProfitStatus.PROFIT_FAIL);
        profitOrder.setProfitResult(shared ? "分账成功:" + response.getSharingNo() : response.getErrorMsg());
        // Moving the throw above this line would leave a failed split's profit order unsaved.
        profitOrderRepository.update(profitOrder);
        if (!shared) {
            throw new ProfitSharingBaseException(response.getErrorMsg());
        }
    }
}
