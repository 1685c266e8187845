/*
 * Aggregate of one pay order and its status machine. Its methods send requests to the payment
 * platform through execute, signed with the secret of the order's pay channel, and then move the
 * status between NOT_PAID, PAY_FAILED, PAID, PART_REFUND, REFUND, CLOSED and REVERSED. Platform
 * successes go through paidAtPlatform and device or notice successes through paid; paid ignores an
 * order that is no longer payable, and every caller of paidAtPlatform checks that first. Most
 * methods only change fields and leave saving to the caller, with lastRefund and
 * lastPayTransaction carrying what must be recorded. posPay, fundAuthPay, the Lakala refund
 * methods and confirmBestPayRefund save through repositories fetched from the Spring registry.
 */
package com.brivitra.domain.payment.service.pay.payment.model.payorder;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Date;

import com.brivitra.domain.agent.model.AgentId;
import com.brivitra.domain.identityaccess.model.MerchantUserId;
import com.brivitra.domain.identityaccess.model.StoreUserId;
import com.brivitra.domain.merchant.model.MerchantId;
import com.brivitra.domain.merchant.model.StoreId;
import com.brivitra.domain.payment.alipay.model.AliMicroPay;
import com.brivitra.domain.payment.alipay.model.AliMicroPayResult;
import com.brivitra.domain.payment.alipay.model.AliPayFundAuthPay;
import com.brivitra.domain.payment.alipay.model.AliPayFundAuthPayApi;
import com.brivitra.domain.payment.alipay.model.PayFundAuthPay;
import com.brivitra.domain.payment.bestpay.model.BestPay;
import com.brivitra.domain.payment.bestpay.model.BestPayCallbackConfirm;
import com.brivitra.domain.payment.bestpay.model.BestPayConfirm;
import com.brivitra.domain.payment.bestpay.model.BestPayResult;
import com.brivitra.domain.payment.chinaums.model.ChinaumsPayConfirm;
import com.brivitra.domain.payment.chinaums.model.ChinaumsRefreshConfirm;
import com.brivitra.domain.payment.execption.ArgumentFormatWrongException;
import com.brivitra.domain.payment.execption.OtherException;
import com.brivitra.domain.payment.execption.PayParameterException;
import com.brivitra.domain.payment.execption.RefundFailedException;
import com.brivitra.domain.payment.lakalaploy.model.LakalaPay;
import com.brivitra.domain.payment.lakalaploy.model.LakalapolyCallbackConfirm;
import com.brivitra.domain.payment.model.LacaraRefundCallbackForm;
import com.brivitra.domain.payment.mybank.model.MyBankCallbackConfirm;
import com.brivitra.domain.payment.orderpay.model.Money;
import com.brivitra.domain.payment.orderpay.model.PayOrderId;
import com.brivitra.domain.payment.orderpay.model.Refund;
import com.brivitra.domain.payment.orderpay.model.RefundOrderNumber;
import com.brivitra.domain.payment.orderpay.model.ScanPay;
import com.brivitra.domain.payment.orderpay.model.WebSocketId;
import com.brivitra.domain.payment.qrcode.QrcodeId;
import com.brivitra.domain.payment.wxpay.model.WeiXinAccess;
import com.brivitra.domain.payment.wxpay.model.WxMicroPay;
import com.brivitra.domain.payment.wxpay.model.WxMicroPayResult;
import com.brivitra.domain.payment.xingye.model.XingYeDirectMicroPayConfirm;
import com.brivitra.domain.payment.service.pay.payment.model.transaction.PayTransaction;
import com.brivitra.domain.payment.xingye.model.XingYeMicroPayConfirm;
import com.brivitra.domain.shared.model.PayEntry;
import com.brivinia.partner.platform.model.AgentOrderTransaction;
import com.brivitra.commons.exception.BaseException;
import com.brivitra.dddbase.spring.SpringDomainRegistry;
import com.brivitra.domain.payment.service.pay.alipayfundauth.model.OrderAuthorizationPay;
import com.brivitra.domain.payment.service.pay.alipayfundauth.model.OrderAuthorizationPayRepository;
import com.brivitra.domain.payment.service.pay.alipayfundauth.model.PayOrderAuthAuthorizationRelation;
import com.brivitra.domain.payment.service.pay.alipayfundauth.model.PayOrderAuthAuthorizationRelationRepository;
import com.brivitra.polypay.fundauth.request.FundAuthDetailRequest;
import com.brivitra.polypay.fundauth.request.FundAuthFreezeRequest;
import com.brivitra.polypay.fundauth.request.FundAuthPayRequest;
import com.brivitra.polypay.fundauth.response.FundAuthResponse;
import com.brivitra.polypay.GenerateResponse;
import com.brivitra.polypay.PolyRequest;
import com.brivitra.polypay.platform.PolyPlatform;
import com.brivitra.polypay.trade.request.TradeCancelRequest;
import com.brivitra.polypay.trade.request.TradeCreateRequest;
import com.brivitra.polypay.trade.request.TradeMicroPayRequest;
import com.brivitra.polypay.trade.request.TradeQueryRequest;
import com.brivitra.polypay.trade.request.TradeRefundRequest;
import com.brivitra.polypay.trade.response.TradeResponse;
import com.brivitra.polypay.xingye.PolyModelClient;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.NoArgsConstructor;

/**
 * An order that a buyer pays to a merchant, with its payment and its refunds.
 */
@Getter
@NoArgsConstructor(access = AccessLevel.PROTECTED)
public class PayOrder {

    /**
     * The order status. An order in NOT_PAID or PAY_FAILED can still be paid.
     */
    public enum Status {
        PAY_FAILED(-1),
        NOT_PAID(0),
        PAID(1),
        REVERSED(2),
        REFUND(3),
        CLOSED(4),
        PART_REFUND(6);

        /**
         * This is the number getCode returns. The codes have a gap at 5, so they cannot be derived
         * from ordinal().
         */
        private final int code;

        Status(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    private PayOrderId id;

    private AgentId agentId;

    private MerchantId merchantId;

    private MerchantUserId merchantUserId;

    private StoreUserId storeUserId;

    private StoreId storeId;

    private QrcodeId qrcodeId;

    private Good good;

    private Payment payment;

    private PayOrderNumber payOrderNumber;

    private Status status;

    private String note;

    /**
     * Sent as the terminal number with micro-pay and trade-create requests; posPay overwrites it
     * with the device's terminal.
     */
    private String terminalNum;

    private Refundment refundment;

    /**
     * The refund raised by the latest {@link #refund(Money)} on this instance, for the repository
     * to record; null when none was raised.
     */
    private Refund lastRefund;

    /**
     * The payment platform's trade number, once the platform paid the order.
     */
    private String tradeNo;

    /**
     * The buyer's id at the wallet (Alipay user id, WeChat openid) as the platform reported it.
     */
    private String buyerId;

    /**
     * The platform's message when it refused the latest payment of the order; null otherwise.
     */
    private String payMessage;

    /**
     * The pay transaction raised when the platform paid the order on this instance, for the
     * repository to record (with, for Alipay and WeChat, the channel order row of tradeNo and
     * buyerId); null when none was raised.
     */
    private AgentOrderTransaction lastPayTransaction;

    private Date createTime;

    private Date updateTime;

    public PayOrder(AgentId agentId, MerchantId merchantId, MerchantUserId merchantUserId, StoreUserId storeUserId,
                    StoreId storeId, QrcodeId qrcodeId, Good good, Payment payment, PayOrderNumber payOrderNumber,
                    Status status, String note, String terminalNum) {
        this.agentId = agentId;
        this.merchantId = merchantId;
        this.merchantUserId = merchantUserId;
        this.storeUserId = storeUserId;
        this.storeId = storeId;
        this.qrcodeId = qrcodeId;
        this.good = good;
        this.payment = payment;
        this.payOrderNumber = payOrderNumber;
        this.status = status;
        this.note = note;
        this.terminalNum = terminalNum;
        // Every new order starts with nothing refunded. Orders built by the protected no-arg
        // constructor get theirs lazily in getRefundment.
        this.refundment = Refundment.none();
        this.createTime = new Date();
        this.updateTime = createTime;
        // An order created already PAID is stamped with createTime as its pay time when its
        // payment has none, so such an order has a pay time from the start. The paid amount passed
        // is null.
        if (status == Status.PAID && payment != null && payment.getPayTime() == null) {
            payment.paid(createTime, null);
        }
    }

    public PayOrder(AgentId agentId, MerchantId merchantId, MerchantUserId merchantUserId, StoreUserId storeUserId,
                    StoreId storeId, QrcodeId qrcodeId, Good good, Payment payment, PayOrderNumber payOrderNumber,
                    Status status, String note) {
        // The eleven-argument form has no terminal number.
        this(agentId, merchantId, merchantUserId, storeUserId, storeId, qrcodeId, good, payment, payOrderNumber,
                status, note, null);
    }

    public PayOrder(AgentId agentId, MerchantId merchantId, MerchantUserId merchantUserId, StoreUserId storeUserId,
                    StoreId storeId, QrcodeId qrcodeId, Good good, Payment payment, PayOrderNumber payOrderNumber,
                    Status status) {
        this(agentId, merchantId, merchantUserId, storeUserId, storeId, qrcodeId, good, payment, payOrderNumber,
                status, "", null);
    }

    public PayOrder(AgentId agentId, MerchantId merchantId, MerchantUserId merchantUserId, StoreUserId storeUserId,
                    StoreId storeId, Payment payment, PayOrderNumber payOrderNumber, Status status, Good good,
                    String note) {
        // These two forms take their arguments in a different order (payment before status, good
        // last or a new Good), so check positions when calling them. They pass new QrcodeId(0L)
        // instead of a caller's QR code.
        this(agentId, merchantId, merchantUserId, storeUserId, storeId, new QrcodeId(0L), good, payment,
                payOrderNumber, status, note, null);
    }

    public PayOrder(AgentId agentId, MerchantId merchantId, MerchantUserId merchantUserId, StoreUserId storeUserId,
                    StoreId storeId, Payment payment, PayOrderNumber payOrderNumber, Status status) {
        this(agentId, merchantId, merchantUserId, storeUserId, storeId, new QrcodeId(0L), new Good(), payment,
                payOrderNumber, status, "", null);
    }

    /**
     * @return the refund bookkeeping; never null, and its amount is zero when nothing was refunded
     */
    public Refundment getRefundment() {
        // The no-arg constructor leaves the field null. Every refund path in this class reads it
        // through this getter, never the field, so it never sees null.
        if (refundment == null) {
            refundment = Refundment.none();
        }
        return refundment;
    }

    /**
     * @return whether the buyer has paid, including orders that were refunded since
     */
    public boolean isPaid() {
        // A REVERSED or CLOSED order counts as not paid here, so the pay guards refuse it through
        // their closed-order check instead.
        return status == Status.PAID || status == Status.PART_REFUND || status == Status.REFUND;
    }

    /**
     * @return whether the order is paid and part of its amount is not refunded yet
     */
    public boolean isCanRefund() {
        if (status != Status.PAID && status != Status.PART_REFUND) {
            return false;
        }
        // Example: an order of 100.00 in PART_REFUND with 60.00 refunded has 40.00 left and can be
        // refunded. Once the refunds reach 100.00, nothing is left and this returns false.
        return refundableAmount().signum() > 0;
    }

    /**
     * Refunds part or all of the order: an order the payment platform paid (it has a trade number)
     * is refunded at the platform first, and a refusal there throws with the platform's message and
     * leaves the order as it is. Then adds the amount to what is refunded, stamps the refund time
     * and moves the order to PART_REFUND or REFUND. The caller saves the order.
     *
     * @return the refund, with a fresh refund number
     */
    public Refund refund(Money refundAmount) {
        if (!isCanRefund()) {
            throw new RefundFailedException("该订单不可退款");
        }
        // A null Money or a null value becomes zero and is rejected just below, so a missing
        // amount raises an argument error rather than a NullPointerException.
        BigDecimal amount = refundAmount == null || refundAmount.getValue() == null
                ? BigDecimal.ZERO : BigDecimal.valueOf(refundAmount.getValue());
        if (amount.signum() <= 0) {
            throw new ArgumentFormatWrongException("退款金额必须大于0");
        }
        // Example: a payment of 100.00 with 30.00 already refunded leaves 70.00. Asking 80.00
        // throws, 70.00 makes the order REFUND, and 20.00 makes it PART_REFUND.
        BigDecimal left = refundableAmount();
        if (amount.compareTo(left) > 0) {
            throw new ArgumentFormatWrongException("退款金额不可大于订单余额");
        }
        // The refund number is generated before the platform call, so the same number is sent as
        // the out refund number and recorded in the refundment.
        Refund refund = new Refund(PayOrderNumber.timeAndDigits(), refundAmount);
        // Without a trade number, as after paid(), the refund is recorded here only.
        if (tradeNo != null) {
            TradeRefundRequest request = new TradeRefundRequest();
            request.setPayChannelId(payChannelId());
            request.setOutTradeNo(payOrderNumber.getOrderNumber());
            request.setOutRefundNo(refund.getRefundNumber());
            // The platform gets two decimals rounded HALF_UP, e.g. 12.345 becomes 12.35, while the
            // refundment keeps the caller's unrounded Money.
            request.setRefundAmount(amount.setScale(2, RoundingMode.HALF_UP));
            TradeResponse response = execute(request);
            if (!succeeded(response)) {
                throw new RefundFailedException(response.getErrorMsg());
            }
        }
        Date now = new Date();
        getRefundment().add(refund.getRefundNumber(), refundAmount, now);
        // compareTo ignores scale, so 70.0 against 70.00 still counts as the full remainder.
        this.status = amount.compareTo(left) == 0 ? Status.REFUND : Status.PART_REFUND;
        this.lastRefund = refund;
        this.updateTime = now;
        return refund;
    }

    /**
     * Replaces the payment, e.g. after the buyer chose another pay entry for an unpaid order.
     */
    public void editPayOrder(Payment payment) {
        // Only the payment and updateTime change; the status, refunds and trade number stay as
        // they were.
        this.payment = payment;
        this.updateTime = new Date();
    }

    /**
     * Marks a payment attempt as failed. The order can be paid again.
     */
    public void failedPaid() {
        // Also used for platform refusals, which set payMessage before calling it.
        this.status = Status.PAY_FAILED;
        this.updateTime = new Date();
    }

    /**
     * Applies the result that a Lakala POS terminal reports: rescode "00" pays the order with the
     * reported amount; any other result fails an unpaid order with the reported reason.
     */
    public void confirmLakalaPay(Money money, LakalaPay lakalaPay) {
        // A null report changes nothing. The reported money reaches paid only on success, and paid
        // skips an order that is already paid or closed, so a repeated success report changes
        // nothing.
        if (lakalaPay != null && lakalaPay.isSuccess()) {
            paid(money);
        } else if (lakalaPay != null) {
            deviceFailed(lakalaPay.getReason());
        }
    }

    /**
     * Applies the transaction record that a Chinaums POS terminal reports: resCode "00" pays the
     * order; any other result fails an unpaid order with the reported description.
     */
    public void chinaumsRefreshPay(ChinaumsRefreshConfirm chinaumsRefreshConfirm) {
        // Success pays with a null amount, unlike confirmLakalaPay, which passes the reported
        // money.
        if (chinaumsRefreshConfirm != null && chinaumsRefreshConfirm.isSuccess()) {
            paid(null);
        } else if (chinaumsRefreshConfirm != null) {
            deviceFailed(chinaumsRefreshConfirm.getResDesc());
        }
    }

    private void deviceFailed(String message) {
        // Only a payable order is failed, so a late failure report cannot undo a payment.
        if (status == Status.NOT_PAID || status == Status.PAY_FAILED) {
            this.payMessage = message;
            failedPaid();
        }
    }

    /**
     * Applies Lakala's notice that the buyer paid (isSuccess "T").
     */
    public void confirmLakalapolyPay(LakalapolyCallbackConfirm lakalapolyCallbackConfirm) {
        // The comparison starts from the literal, so a null flag simply fails it; any value but T
        // leaves the order unchanged.
        if (lakalapolyCallbackConfirm != null && "T".equals(lakalapolyCallbackConfirm.getIsSuccess())) {
            paid(null);
        }
    }

    /**
     * Applies MyBank's notice that the buyer paid (isSuccess "T").
     */
    public void confirmMyBank(MyBankCallbackConfirm myBankCallbackConfirm) {
        if (myBankCallbackConfirm != null && "T".equals(myBankCallbackConfirm.getIsSuccess())) {
            paid(null);
        }
    }

    /**
     * Pays the order at the platform with the buyer's auth code that the cashier scanned, by the
     * scanned wallet. Paid: PAID with the platform's trade number, buyer, pay time and paid-in
     * amount. Refused (e.g. a malformed code): PAY_FAILED with the platform's message, payable again.
     */
    public void scanPay(ScanPay scanPay) {
        // isPaid is tested first, so a paid or refunded order gets the paid message; REVERSED and
        // CLOSED fall to the second check.
        if (isPaid()) {
            throw new PayParameterException("订单已支付");
        }
        if (status != Status.NOT_PAID && status != Status.PAY_FAILED) {
            throw new OtherException("订单已关闭");
        }
        // A different wallet on the scan switches the payment's pay entry, keeping the same pay
        // channel, before the request is built from it.
        if (scanPay.getPayEntry() != null && scanPay.getPayEntry() != payment.getPayEntry()) {
            payment.changePayment(scanPay.getPayEntry(), payment.getPayChannelId());
        }
        TradeMicroPayRequest request = new TradeMicroPayRequest();
        request.setPayChannelId(payChannelId());
        // WAIT and null both send no pay entry.
        request.setPayEntry(payment.getPayEntry() == null || payment.getPayEntry() == PayEntry.WAIT
                ? null : payment.getPayEntry().name());
        request.setOutTradeNo(payOrderNumber.getOrderNumber());
        request.setTotalAmount(amountOf(payment.getAmount()));
        request.setAuthCode(scanPay.getAuthCode());
        request.setSubject(good == null ? null : good.getGoodsDescription());
        request.setTerminalNo(terminalNum);
        TradeResponse response = execute(request);
        // Both the call and the trade must succeed. An accepted request whose trade status is not
        // SUCCESS still fails the order with the platform's message.
        if (succeeded(response) && PolyPlatform.SUCCESS.equals(response.getTradeStatus())) {
            paidAtPlatform(response);
        } else {
            this.payMessage = response.getErrorMsg();
            failedPaid();
        }
    }

    /**
     * Asks the platform for the order's trade and takes its state: a paid trade pays an unpaid
     * order, a failed one fails it with the platform's message, a closed one closes it (a paid order
     * whose trade was cancelled is REVERSED). An order the platform has no trade of (never sent, or
     * paid outside the platform) is left as it is.
     */
    public void refresh() {
        TradeQueryRequest request = new TradeQueryRequest();
        request.setPayChannelId(payChannelId());
        request.setOutTradeNo(payOrderNumber.getOrderNumber());
        TradeResponse response = execute(request);
        // Not-found is checked before success because the platform reports it through the error
        // message. An order without a platform trade keeps its state.
        if (tradeNotFound(response)) {
            return;
        }
        if (!succeeded(response)) {
            throw new OtherException(response.getErrorMsg());
        }
        // A payable order can move to PAID, PAY_FAILED or CLOSED; a paid one moves only to
        // REVERSED, and only on a closed trade.
        boolean payable = status == Status.NOT_PAID || status == Status.PAY_FAILED;
        String tradeStatus = response.getTradeStatus();
        // A trade the platform already refunded was paid first, so it pays the order too. Its
        // refund is not recorded here.
        if (payable && (PolyPlatform.SUCCESS.equals(tradeStatus) || PolyPlatform.REFUND.equals(tradeStatus))) {
            paidAtPlatform(response);
        } else if (payable && PolyPlatform.FAILED.equals(tradeStatus)) {
            this.payMessage = response.getErrorMsg();
            failedPaid();
        } else if (PolyPlatform.CLOSED.equals(tradeStatus) && (payable || status == Status.PAID
                || status == Status.PART_REFUND)) {
            // REFUND orders are left out of the closed branch, so a fully refunded order is never
            // turned into REVERSED.
            this.status = payable ? Status.CLOSED : Status.REVERSED;
            this.updateTime = new Date();
        }
    }

    /**
     * Cancels the order at the platform and closes it: an unpaid order becomes CLOSED, a paid one
     * (refunded by the platform of what is left) REVERSED. An unpaid order the platform has no trade
     * of is closed all the same; a paid order without a trade number is reversed without the
     * platform. A reversed or closed order is left as it is; any other refusal throws with the
     * platform's message.
     */
    public void reverse() {
        // Repeated calls on a reversed or closed order return without a request.
        if (status == Status.REVERSED || status == Status.CLOSED) {
            return;
        }
        boolean payable = status == Status.NOT_PAID || status == Status.PAY_FAILED;
        // A payable order always asks the platform, since a trade may already be open there. A
        // paid order asks only when paidAtPlatform gave it a trade number.
        if (payable || tradeNo != null) {
            TradeCancelRequest request = new TradeCancelRequest();
            request.setPayChannelId(payChannelId());
            request.setOutTradeNo(payOrderNumber.getOrderNumber());
            TradeResponse response = execute(request);
            // For a payable order a not-found trade counts as cancelled, so an order that was
            // never sent still closes.
            if (!succeeded(response) && !(payable && tradeNotFound(response))) {
                throw new OtherException(response.getErrorMsg());
            }
        } else if (status == Status.REFUND) {
            throw new OtherException("订单已全额退款，不可撤销");
        }
        this.status = payable ? Status.CLOSED : Status.REVERSED;
        this.updateTime = new Date();
    }

    /**
     * Pays the order with the member's stored-value card, which the member system charges: the order
     * is paid in full at once. A paid or closed order is refused.
     */
    public void storedCardPay(String spbillCreateIp, WebSocketId webSocketId) {
        // payable() throws for a paid or closed order, so this call either pays the order or fails
        // loudly.
        payable();
        paid(null);
    }

    /**
     * Opens an Alipay trade for the buyer's Alipay user id at the platform; the order waits for the
     * buyer's confirmation in the Alipay app. A refusal fails the order with the platform's message.
     */
    public AliMicroPayResult aliMicroPay(AliMicroPay aliMicroPay) {
        // The order must be payable. After an accepted trade its status is NOT_PAID and the
        // result's message is null; after a refusal the result carries the platform's message.
        TradeResponse response = openTrade(PayEntry.ALIPAY, "JSAPI", aliMicroPay.getAliUserId());
        return new AliMicroPayResult(payOrderNumber.getOrderNumber(), response.getTradeNo(), payMessage);
    }

    /**
     * Opens a WeChat trade for the buyer's openid at the platform; the order waits for the buyer's
     * confirmation in WeChat. A refusal fails the order with the platform's message.
     */
    public WxMicroPayResult wxMicroPay(WxMicroPay wxMicroPay) {
        // A missing WeiXinAccess is replaced by new WeiXinAccess(), so the openid and app id
        // getters below have an object to read.
        WeiXinAccess access = wxMicroPay.getWeiXinAccess() == null ? new WeiXinAccess() : wxMicroPay.getWeiXinAccess();
        TradeResponse response = openTrade(PayEntry.WXPAY, "JSAPI", access.getSubOpenid());
        return new WxMicroPayResult(payOrderNumber.getOrderNumber(), response.getTradeNo(), access.getSubAppid(),
                response.getPrepayId(), payMessage);
    }

    /**
     * Opens a BestPay trade at the platform whose page the buyer's BestPay app opens; the order waits
     * for the buyer. A refusal fails the order with the platform's message.
     */
    public BestPayResult bestPay(BestPay bestPay) {
        // No buyer id is sent; the result carries the platform's code URL.
        TradeResponse response = openTrade(PayEntry.BESTPAY, "H5", null);
        return new BestPayResult(payOrderNumber.getOrderNumber(), response.getTradeNo(), response.getCodeUrl(),
                payMessage);
    }

    /**
     * XingYe's pay notice: pays an unpaid order when its result fields say paid.
     */
    public void confirmXingYeMicroPay(XingYeMicroPayConfirm xingYeMicroPayConfirm) {
        if (xingYeMicroPayConfirm.isPaid()) {
            paid(null);
        }
    }

    /**
     * As {@link #confirmXingYeMicroPay}, for a directly connected merchant.
     */
    public void confirmXingYeDirectMicroPay(XingYeDirectMicroPayConfirm xingYeDirectMicroPayConfirm) {
        if (xingYeDirectMicroPayConfirm.isPaid()) {
            paid(null);
        }
    }

    /**
     * BestPay's pay notice: the order takes the state of its trade at the platform ({@link #refresh()}).
     */
    public void confirmBestPay(BestPayConfirm bestPayConfirm) {
        // State comes from the platform query in refresh, which throws on a failed query other
        // than not-found.
        refresh();
    }

    /**
     * BestPay's refund notice: what the platform refunded of the trade beyond the order's refunds is
     * recorded as the refund of that number, and the order becomes PART_REFUND or REFUND. An order
     * that is not refundable or whose trade the platform does not know is left as it is. It stores itself.
     */
    public void confirmBestPayRefund(String refundOrderNumber) {
        TradeQueryRequest request = new TradeQueryRequest();
        request.setPayChannelId(payChannelId());
        request.setOutTradeNo(payOrderNumber.getOrderNumber());
        TradeResponse response = execute(request);
        // A failed query, an order that is not refundable or a trade without a refund amount
        // returns without saving.
        if (!succeeded(response) || !isCanRefund() || response.getRefundAmount() == null) {
            return;
        }
        // Only the difference is recorded, so a repeated notice finds nothing new. Example: the
        // platform reports 50.00 refunded in total and the order has 30.00, so 20.00 is added; on
        // the next notice the difference is 0 and nothing changes.
        BigDecimal amount = response.getRefundAmount()
                .subtract(BigDecimal.valueOf(getRefundment().getRefundAmount().getValue()));
        if (amount.signum() <= 0) {
            return;
        }
        Money money = new Money(amount.doubleValue());
        // Without a refund number from the notice, a fresh one is generated.
        Refund refund = new Refund(refundOrderNumber == null ? PayOrderNumber.timeAndDigits() : refundOrderNumber, money);
        Date now = new Date();
        getRefundment().add(refund.getRefundNumber(), money, now);
        // The status follows the platform's trade status rather than an amount comparison, unlike
        // refund().
        this.status = PolyPlatform.REFUND.equals(response.getTradeStatus()) ? Status.REFUND : Status.PART_REFUND;
        this.lastRefund = refund;
        this.updateTime = now;
        this.<PayOrderRepository>bean("payOrderRepository").update(this);
    }

    /**
     * BestPay's pay notice for an order of a merchant system: as {@link #confirmBestPay}.
     */
    public void bestpayThreeCallback(BestPayCallbackConfirm bestPayCallbackConfirm) {
        refresh();
    }

    /**
     * Opens at the platform a POS trade of the order for the Lakala terminal, which the device then
     * pays; a refusal fails the order with the platform's message. Stores the order.
     */
    public void lakalaPay(Money money, LakalaPay lakalaPay) {
        posPay(lakalaPay.getPayEntry(), lakalaPay.getTerminal());
    }

    /**
     * As {@link #lakalaPay}, for a Chinaums terminal.
     */
    public void chinaumsPay(Money money, ChinaumsPayConfirm chinaumsPayConfirm) {
        // A missing terminal sends no terminal number.
        posPay(chinaumsPayConfirm.getPayEntry(),
                chinaumsPayConfirm.getTerminal() == null ? null : chinaumsPayConfirm.getTerminal().getNumber());
    }

    private void posPay(PayEntry wallet, String terminal) {
        // terminalNum is set before openTrade so the request carries it.
        this.terminalNum = terminal;
        // Without a wallet the POS trade is opened as LAKALAPAY, for Chinaums terminals too.
        openTrade(wallet == null ? PayEntry.LAKALAPAY : wallet, "POS", null);
        // The order is saved whether the trade was accepted or refused, keeping the PAY_FAILED
        // status and message. If payable() throws inside openTrade, the save is skipped.
        this.<PayOrderRepository>bean("payOrderRepository").update(this);
    }

    /**
     * Records a Lakala refund that the platform settles later: the amount counts as refunded at once
     * (PART_REFUND or REFUND) and its refund order waits (status 0) for
     * {@link #lakalaRefundCallBack}. Stores the order and the refund order.
     */
    public void lakalaRefund(Money refundAmount, String refundOrderNumber, String terminal) {
        if (!isCanRefund()) {
            throw new RefundFailedException("该订单不可退款");
        }
        BigDecimal amount = refundAmount == null || refundAmount.getValue() == null
                ? BigDecimal.ZERO : BigDecimal.valueOf(refundAmount.getValue());
        BigDecimal left = refundableAmount();
        // Zero, negative, missing and too-large amounts share one error.
        if (amount.signum() <= 0 || amount.compareTo(left) > 0) {
            throw new ArgumentFormatWrongException("退款金额无效");
        }
        Date now = new Date();
        // The amount counts against the remainder at once, so a second refund cannot exceed what
        // is left while this one waits.
        getRefundment().add(refundOrderNumber, refundAmount, now);
        this.status = amount.compareTo(left) == 0 ? Status.REFUND : Status.PART_REFUND;
        this.lastRefund = new Refund(refundOrderNumber, refundAmount);
        this.updateTime = now;
        // The order is saved first; then its refund order moves from status 1 to 0.
        this.<PayOrderRepository>bean("payOrderRepository").update(this);
        this.<RefundOrderRepository>bean("refundOrderRepository").updateStatus(refundOrderNumber, 1, 0);
    }

    /**
     * Settles a waiting Lakala refund: success marks it refunded (1); a failure marks it failed (2) and
     * gives its amount back to the order. A refund that is not waiting is left as it is.
     */
    public void lakalaRefundCallBack(PayOrder payOrder, OrderRefund orderRefund,
                                     LacaraRefundCallbackForm lacaraRefundCallbackForm, boolean success) {
        String number = orderRefund.getRefundOrderNumber();
        RefundOrderRepository refunds = bean("refundOrderRepository");
        // The update changes only a refund still at 0, so a repeated or late callback updates no
        // row and returns. On success nothing else changes.
        if (refunds.updateStatus(number, 0, success ? 1 : 2) == 0 || success) {
            return;
        }
        // The amount comes from the stored refund order, not from the callback form.
        Money amount = refunds.fromRefundOrderNumber(new RefundOrderNumber(number)).getRefundAmount();
        Refundment refunded = getRefundment();
        // Example: a 100.00 order with 30.00 refunded earlier and 20.00 waiting has 50.00
        // recorded. A failure brings it to 30.00 and the order to PART_REFUND; with only the
        // 20.00, it drops to 0 and the order returns to PAID.
        refunded.add(refunded.getRefundOrderNumber(), new Money(-amount.getValue()), refunded.getRefundTime());
        if (status == Status.PART_REFUND || status == Status.REFUND) {
            this.status = refunded.getRefundAmount().getValue() > 0 ? Status.PART_REFUND : Status.PAID;
        }
        // Cleared because this call raised no new refund.
        this.lastRefund = null;
        this.updateTime = new Date();
        this.<PayOrderRepository>bean("payOrderRepository").update(this);
    }

    /**
     * Freezes the order's amount on the buyer's wallet (the order's pay entry) with the buyer's auth
     * code, and stores the authorisation, linked to the order. The order stays unpaid until
     * {@link #payFundAuthPay}. A refusal keeps the platform's message and throws it.
     */
    public void payFundAuthFreeze(ScanPay scanPay, String webSocketId) {
        fundAuthFreeze(scanPay);
    }

    /**
     * Pays the order out of its own authorisation; what is left of it is thawed.
     */
    public void payFundAuthPay(PayFundAuthPay payFundAuthPay) {
        // The order's own number names the authorisation, matching the out order number
        // fundAuthFreeze sent.
        fundAuthPay(payFundAuthPay.getOrderAmount(), payOrderNumber.getOrderNumber(), "COMPLETE");
    }

    /**
     * Same as {@link #payFundAuthFreeze} for an Alipay order.
     */
    public void aliPayFundAuthFreeze(ScanPay scanPay, String webSocketId) {
        fundAuthFreeze(scanPay);
    }

    /**
     * Same as payFundAuthPay for an Alipay order: it pays out of the authorisation its own freeze
     * created, and COMPLETE thaws what is left.
     */
    public void aliPayFundAuthPay(AliPayFundAuthPay aliPayFundAuthPay) {
        fundAuthPay(aliPayFundAuthPay.getOrderAmount(), payOrderNumber.getOrderNumber(), "COMPLETE");
    }

    /**
     * Pays the order out of the authorisation of another order (named by its out auth order number),
     * with the caller's confirm mode (COMPLETE thaws what is left).
     */
    public void aliPayFundAuthPayApi(AliPayFundAuthPayApi aliPayFundAuthPayApi) {
        fundAuthPay(aliPayFundAuthPayApi.getOrderAmount(), aliPayFundAuthPayApi.getOutAuthOrderNumber(),
                aliPayFundAuthPayApi.getAuthConfirmMode());
    }

    private void fundAuthFreeze(ScanPay scanPay) {
        // Only a payable order can freeze; a paid or closed order is refused before any request.
        if (status != Status.NOT_PAID && status != Status.PAY_FAILED) {
            throw new PayParameterException("订单不可冻结");
        }
        FundAuthFreezeRequest request = new FundAuthFreezeRequest();
        request.setPayChannelId(payChannelId());
        request.setPayEntry(payment.getPayEntry() == null || payment.getPayEntry() == PayEntry.WAIT
                ? null : payment.getPayEntry().name());
        request.setOutOrderNo(payOrderNumber.getOrderNumber());
        // Each freeze sends a fresh request number, while the out order number stays the order
        // number that payFundAuthPay later names.
        request.setOutRequestNo(PayOrderNumber.timeAndDigits());
        request.setAuthCode(scanPay.getAuthCode());
        // The scanned amount, when given, overrides the order's amount.
        request.setAmount(amountOf(scanPay.getAmount() != null ? scanPay.getAmount() : payment.getAmount()));
        request.setOrderTitle(good == null ? null : good.getGoodsDescription());
        FundAuthResponse response = execute(request);
        if (!succeeded(response)) {
            // payMessage is set before the throw. The order is not saved here, so the message
            // lasts only if the caller saves it.
            this.payMessage = response.getErrorMsg();
            throw new BaseException("080000", response.getErrorMsg());
        }
        // The authorisation is built from the platform's figures (out order number, auth number,
        // frozen total, time), not from the requested amount.
        OrderAuthorizationPay authorization = new OrderAuthorizationPay(merchantId, response.getOutOrderNo(),
                response.getAuthNo(), response.getTotalFreezeAmount(), response.getGmtTrans());
        // The authorisation is saved first, and the relation then pairs this order's id with
        // authorization.getId() read after that save.
        this.<OrderAuthorizationPayRepository>bean("orderAuthorizationPayRepository").save(authorization);
        this.<PayOrderAuthAuthorizationRelationRepository>bean("payOrderAuthAuthorizationRelationRepository")
                .save(new PayOrderAuthAuthorizationRelation(id, authorization.getId()));
    }

    /**
     * Pays the order at the platform out of the authorisation, saves the paid order and stores what
     * the authorisation has thawed since. A refusal (e.g. more than is frozen) throws and leaves the
     * order as it is.
     */
    private void fundAuthPay(BigDecimal amount, String outAuthOrderNumber, String confirmMode) {
        if (status != Status.NOT_PAID && status != Status.PAY_FAILED) {
            throw new PayParameterException("订单已支付或已关闭");
        }
        FundAuthPayRequest request = new FundAuthPayRequest();
        request.setPayChannelId(payChannelId());
        // This names the authorisation: the order's own number for payFundAuthPay, another order's
        // for aliPayFundAuthPayApi.
        request.setOutOrderNo(outAuthOrderNumber);
        request.setOutTradeNo(payOrderNumber.getOrderNumber());
        request.setAmount(amount);
        request.setAuthConfirmMode(confirmMode);
        request.setSubject(good == null ? null : good.getGoodsDescription());
        TradeResponse response = execute(request);
        if (!succeeded(response)) {
            throw new BaseException("080000", response.getErrorMsg());
        }
        // The payment amount is first settled to what the platform took, e.g. 80.00 out of a
        // 100.00 freeze, before paidAtPlatform records the payment.
        payment.settle(new Money(response.getPaidAmount().doubleValue()));
        paidAtPlatform(response);
        // The paid order is saved before the thaw query, so it stays stored as paid even if that
        // query fails or no authorisation row matches.
        this.<PayOrderRepository>bean("payOrderRepository").update(this);
        FundAuthDetailRequest detail = new FundAuthDetailRequest();
        detail.setPayChannelId(payChannelId());
        detail.setOutOrderNo(outAuthOrderNumber);
        FundAuthResponse totals = execute(detail);
        OrderAuthorizationPayRepository authorizations = bean("orderAuthorizationPayRepository");
        OrderAuthorizationPay authorization = authorizations.infoByOutAuthOrderNumber(outAuthOrderNumber);
        // Thaw totals are written only when the detail query succeeded and a stored authorisation
        // matches, stamped with the updateTime paidAtPlatform set.
        if (succeeded(totals) && authorization != null) {
            authorization.thawed(totals.getTotalUnfreezeAmount(), updateTime);
            authorizations.update(authorization);
        }
    }

    @SuppressWarnings("unchecked")
    private <T> T bean(String name) {
        // The type comes from the call site, e.g. this.<PayOrderRepository>bean(...). The cast is
        // unchecked, so a mismatched name fails with ClassCastException where the result is used.
        return (T) SpringDomainRegistry.getBean(name);
    }

    /**
     * Pays an order that can still be paid; a paid or closed order is left as it is.
     */
    private void paid(Money paidAmount) {
        // This early return keeps the first pay time and amount when a pay notice comes again.
        if (status != Status.NOT_PAID && status != Status.PAY_FAILED) {
            return;
        }
        Date now = new Date();
        // paidAmount may be null; most notice handlers pass null.
        payment.paid(now, paidAmount);
        this.status = Status.PAID;
        this.updateTime = now;
    }

    /**
     * Takes the payment that the platform made: trade number, buyer, pay time, paid-in amount.
     */
    private void paidAtPlatform(TradeResponse response) {
        // The platform's pay time is preferred; without one the local clock is used.
        Date payTime = response.getPayTime() != null ? response.getPayTime() : new Date();
        Money paidIn = response.getPaidAmount() == null ? null : new Money(response.getPaidAmount().doubleValue());
        payment.paid(payTime, paidIn);
        this.tradeNo = response.getTradeNo();
        this.buyerId = response.getBuyerId();
        // Cleared so an earlier refusal's message does not outlive the payment.
        this.payMessage = null;
        this.status = Status.PAID;
        this.updateTime = new Date();
        AgentOrderTransaction transaction = new AgentOrderTransaction();
        transaction.setOrderId(id == null ? null : id.getId());
        transaction.setPayChannelId(payChannelId());
        // The pay entry is stored as its value narrowed to a byte.
        transaction.setPayEntry(payment.getPayEntry() == null ? null : (byte) payment.getPayEntry().value);
        transaction.setType((byte) PayTransaction.Type.PAY.getCode());
        transaction.setStatus((byte) PayTransaction.Status.FINISHED.getCode());
        transaction.setAmount(response.getPaidAmount());
        // Creation and update times are the order's new updateTime and the end time is the pay
        // time, so the end can fall before the creation when the platform's pay time is earlier.
        transaction.setCreateTime(updateTime);
        transaction.setEndTime(payTime);
        transaction.setUpdateTime(updateTime);
        this.lastPayTransaction = transaction;
    }

    private void payable() {
        // This guard is shared by the pay entry points: a paid or refunded order gets one error, a
        // closed or reversed order another.
        if (isPaid()) {
            throw new PayParameterException("订单已支付");
        }
        if (status != Status.NOT_PAID && status != Status.PAY_FAILED) {
            throw new OtherException("订单已关闭");
        }
    }

    /**
     * Opens at the platform a trade of the order's amount that waits for the buyer's wallet. Refused:
     * PAY_FAILED with the platform's message.
     */
    private TradeResponse openTrade(PayEntry wallet, String tradeType, String buyerId) {
        // payable() throws before any request, so a refused call leaves the order as it was.
        payable();
        TradeCreateRequest request = new TradeCreateRequest();
        request.setPayChannelId(payChannelId());
        request.setPayEntry(wallet.name());
        request.setTradeType(tradeType);
        request.setOutTradeNo(payOrderNumber.getOrderNumber());
        request.setTotalAmount(amountOf(payment.getAmount()));
        request.setSubject(good == null ? null : good.getGoodsDescription());
        request.setBuyerId(buyerId);
        request.setTerminalNo(terminalNum);
        TradeResponse response = execute(request);
        if (succeeded(response)) {
            this.payMessage = null;
            // An accepted trade resets PAY_FAILED to NOT_PAID, since the buyer still has to pay.
            this.status = Status.NOT_PAID;
            this.updateTime = new Date();
        } else {
            this.payMessage = response.getErrorMsg();
            failedPaid();
        }
        return response;
    }

    /**
     * Sends a request to the payment platform with the secret of the order's pay channel.
     */
    private <T extends GenerateResponse> T execute(PolyRequest<T> request) {
        // A new client is built for each request with the secret of the current pay channel, so a
        // channel change on the payment takes effect from the next request.
        return new PolyModelClient(PolyModelClient.channelSecret(payChannelId())).execute(request);
    }

    private long payChannelId() {
        // Falls back to -1 when there is no payment or channel id, and requests are still sent
        // with that value.
        return payment == null || payment.getPayChannelId() == null ? -1L : payment.getPayChannelId().getId();
    }

    private static boolean succeeded(GenerateResponse response) {
        // A null response counts as failed.
        return response != null && "T".equals(response.getIsSuccess());
    }

    private static boolean tradeNotFound(TradeResponse response) {
        // Not-found is recognised by an error message equal to PolyPlatform.TRADE_NOT_FOUND.
        return response != null && PolyPlatform.TRADE_NOT_FOUND.equals(response.getErrorMsg());
    }

    private static BigDecimal amountOf(Money money) {
        // Amounts go to the platform with two decimals, rounded HALF_UP; a missing amount is sent
        // as null.
        return money == null || money.getValue() == null ? null
                : BigDecimal.valueOf(money.getValue()).setScale(2, RoundingMode.HALF_UP);
    }

    private BigDecimal refundableAmount() {
        Money amount = payment == null ? null : payment.getAmount();
        // Example: a payment of 100.0 with 30.0 refunded leaves 70.0. With no payment or amount
        // the total counts as zero, which gives zero or a negative remainder.
        BigDecimal total = amount == null || amount.getValue() == null
                ? BigDecimal.ZERO : BigDecimal.valueOf(amount.getValue());
        return total.subtract(BigDecimal.valueOf(getRefundment().getRefundAmount().getValue()));
    }
}
