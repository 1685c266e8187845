package com.brivitra.domain.payment.service.pay.payment.model.payorder;

import java.math.BigDecimal;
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
import com.brivitra.domain.payment.execption.RefundFailedException;
import com.brivitra.domain.payment.lakalaploy.model.LakalaPay;
import com.brivitra.domain.payment.lakalaploy.model.LakalapolyCallbackConfirm;
import com.brivitra.domain.payment.model.LacaraRefundCallbackForm;
import com.brivitra.domain.payment.mybank.model.MyBankCallbackConfirm;
import com.brivitra.domain.payment.orderpay.model.Money;
import com.brivitra.domain.payment.orderpay.model.PayOrderId;
import com.brivitra.domain.payment.orderpay.model.Refund;
import com.brivitra.domain.payment.orderpay.model.ScanPay;
import com.brivitra.domain.payment.orderpay.model.WebSocketId;
import com.brivitra.domain.payment.qrcode.QrcodeId;
import com.brivitra.domain.payment.wxpay.model.WxMicroPay;
import com.brivitra.domain.payment.wxpay.model.WxMicroPayResult;
import com.brivitra.domain.payment.xingye.model.XingYeDirectMicroPayConfirm;
import com.brivitra.domain.payment.xingye.model.XingYeMicroPayConfirm;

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

    private String terminalNum;

    private Refundment refundment;

    /**
     * The refund raised by the latest {@link #refund(Money)} on this instance, for the repository
     * to record; null when none was raised.
     */
    private Refund lastRefund;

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
        this.refundment = Refundment.none();
        this.createTime = new Date();
        this.updateTime = createTime;
        if (status == Status.PAID && payment != null && payment.getPayTime() == null) {
            payment.paid(createTime, null);
        }
    }

    public PayOrder(AgentId agentId, MerchantId merchantId, MerchantUserId merchantUserId, StoreUserId storeUserId,
                    StoreId storeId, QrcodeId qrcodeId, Good good, Payment payment, PayOrderNumber payOrderNumber,
                    Status status, String note) {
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
        if (refundment == null) {
            refundment = Refundment.none();
        }
        return refundment;
    }

    /**
     * @return whether the buyer has paid, including orders that were refunded since
     */
    public boolean isPaid() {
        return status == Status.PAID || status == Status.PART_REFUND || status == Status.REFUND;
    }

    /**
     * @return whether the order is paid and part of its amount is not refunded yet
     */
    public boolean isCanRefund() {
        if (status != Status.PAID && status != Status.PART_REFUND) {
            return false;
        }
        return refundableAmount().signum() > 0;
    }

    /**
     * Refunds part or all of the order in memory: adds the amount to what is refunded, stamps the
     * refund time and moves the order to PART_REFUND or REFUND. The caller saves the order.
     *
     * @return the refund, with a fresh refund number
     */
    public Refund refund(Money refundAmount) {
        if (!isCanRefund()) {
            throw new RefundFailedException("该订单不可退款");
        }
        BigDecimal amount = refundAmount == null || refundAmount.getValue() == null
                ? BigDecimal.ZERO : BigDecimal.valueOf(refundAmount.getValue());
        if (amount.signum() <= 0) {
            throw new ArgumentFormatWrongException("退款金额必须大于0");
        }
        BigDecimal left = refundableAmount();
        if (amount.compareTo(left) > 0) {
            throw new ArgumentFormatWrongException("退款金额不可大于订单余额");
        }
        Date now = new Date();
        Refund refund = new Refund(PayOrderNumber.timeAndDigits(), refundAmount);
        getRefundment().add(refund.getRefundNumber(), refundAmount, now);
        this.status = amount.compareTo(left) == 0 ? Status.REFUND : Status.PART_REFUND;
        this.lastRefund = refund;
        this.updateTime = now;
        return refund;
    }

    /**
     * Replaces the payment, e.g. after the buyer chose another pay entry for an unpaid order.
     */
    public void editPayOrder(Payment payment) {
        this.payment = payment;
        this.updateTime = new Date();
    }

    /**
     * Marks a payment attempt as failed. The order can be paid again.
     */
    public void failedPaid() {
        this.status = Status.PAY_FAILED;
        this.updateTime = new Date();
    }

    /**
     * Applies the result that a Lakala POS terminal reports: rescode "00" pays the order with the
     * reported amount; any other result leaves it as it is.
     */
    public void confirmLakalaPay(Money money, LakalaPay lakalaPay) {
        if (lakalaPay != null && lakalaPay.isSuccess()) {
            paid(money);
        }
    }

    /**
     * Applies the transaction record that a Chinaums POS terminal reports: resCode "00" pays the
     * order; any other result leaves it as it is.
     */
    public void chinaumsRefreshPay(ChinaumsRefreshConfirm chinaumsRefreshConfirm) {
        if (chinaumsRefreshConfirm != null && chinaumsRefreshConfirm.isSuccess()) {
            paid(null);
        }
    }

    /**
     * Applies Lakala's notice that the buyer paid (isSuccess "T").
     */
    public void confirmLakalapolyPay(LakalapolyCallbackConfirm lakalapolyCallbackConfirm) {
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

    public void scanPay(ScanPay scanPay) {
        throw new UnsupportedOperationException("scan pay comes with issue 7");
    }

    public void refresh() {
        throw new UnsupportedOperationException("refreshing an order from its provider comes with issue 7");
    }

    public void reverse() {
        throw new UnsupportedOperationException("reversing an order comes with issue 7");
    }

    public void storedCardPay(String spbillCreateIp, WebSocketId webSocketId) {
        throw new UnsupportedOperationException("stored card pay comes with issue 8");
    }

    public AliMicroPayResult aliMicroPay(AliMicroPay aliMicroPay) {
        throw new UnsupportedOperationException("Alipay micro pay comes with issue 8");
    }

    public WxMicroPayResult wxMicroPay(WxMicroPay wxMicroPay) {
        throw new UnsupportedOperationException("WeChat micro pay comes with issue 8");
    }

    public BestPayResult bestPay(BestPay bestPay) {
        throw new UnsupportedOperationException("BestPay comes with issue 8");
    }

    public void confirmXingYeMicroPay(XingYeMicroPayConfirm xingYeMicroPayConfirm) {
        throw new UnsupportedOperationException("XingYe pay confirmation comes with issue 8");
    }

    public void confirmXingYeDirectMicroPay(XingYeDirectMicroPayConfirm xingYeDirectMicroPayConfirm) {
        throw new UnsupportedOperationException("XingYe direct pay confirmation comes with issue 8");
    }

    public void confirmBestPay(BestPayConfirm bestPayConfirm) {
        throw new UnsupportedOperationException("BestPay confirmation comes with issue 8");
    }

    public void confirmBestPayRefund(String refundOrderNumber) {
        throw new UnsupportedOperationException("BestPay refund confirmation comes with issue 8");
    }

    public void bestpayThreeCallback(BestPayCallbackConfirm bestPayCallbackConfirm) {
        throw new UnsupportedOperationException("BestPay callback comes with issue 8");
    }

    public void lakalaPay(Money money, LakalaPay lakalaPay) {
        throw new UnsupportedOperationException("Lakala POS pay comes with issue 9");
    }

    public void chinaumsPay(Money money, ChinaumsPayConfirm chinaumsPayConfirm) {
        throw new UnsupportedOperationException("Chinaums POS pay comes with issue 9");
    }

    public void lakalaRefund(Money refundAmount, String refundOrderNumber, String terminal) {
        throw new UnsupportedOperationException("Lakala refund comes with issue 9");
    }

    public void lakalaRefundCallBack(PayOrder payOrder, OrderRefund orderRefund,
                                     LacaraRefundCallbackForm lacaraRefundCallbackForm, boolean success) {
        throw new UnsupportedOperationException("Lakala refund callback comes with issue 9");
    }

    public void payFundAuthFreeze(ScanPay scanPay, String webSocketId) {
        throw new UnsupportedOperationException("fund authorisation freeze comes with issue 10");
    }

    public void payFundAuthPay(PayFundAuthPay payFundAuthPay) {
        throw new UnsupportedOperationException("fund authorisation pay comes with issue 10");
    }

    public void aliPayFundAuthFreeze(ScanPay scanPay, String webSocketId) {
        throw new UnsupportedOperationException("Alipay fund authorisation freeze comes with issue 10");
    }

    public void aliPayFundAuthPay(AliPayFundAuthPay aliPayFundAuthPay) {
        throw new UnsupportedOperationException("Alipay fund authorisation pay comes with issue 10");
    }

    public void aliPayFundAuthPayApi(AliPayFundAuthPayApi aliPayFundAuthPayApi) {
        throw new UnsupportedOperationException("Alipay fund authorisation pay comes with issue 10");
    }

    /**
     * Pays an order that can still be paid; a paid or closed order is left as it is.
     */
    private void paid(Money paidAmount) {
        if (status != Status.NOT_PAID && status != Status.PAY_FAILED) {
            return;
        }
        Date now = new Date();
        payment.paid(now, paidAmount);
        this.status = Status.PAID;
        this.updateTime = now;
    }

    private BigDecimal refundableAmount() {
        Money amount = payment == null ? null : payment.getAmount();
        BigDecimal total = amount == null || amount.getValue() == null
                ? BigDecimal.ZERO : BigDecimal.valueOf(amount.getValue());
        return total.subtract(BigDecimal.valueOf(getRefundment().getRefundAmount().getValue()));
    }
}
