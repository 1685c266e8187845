package com.brivitra.polypay.platform;

import com.brivitra.polypay.GenerateResponse;
import com.brivitra.polypay.PolyRequest;
import com.brivitra.polypay.apply.request.WxFundAuthApplyRequest;
import com.brivitra.polypay.apply.response.WxFundAuthApplyResponse;
import com.brivitra.polypay.fundauth.request.FundAuthDetailRequest;
import com.brivitra.polypay.fundauth.request.FundAuthFreezeRequest;
import com.brivitra.polypay.fundauth.request.FundAuthPayRequest;
import com.brivitra.polypay.fundauth.request.FundAuthUnfreezeRequest;
import com.brivitra.polypay.fundauth.response.FundAuthResponse;
import com.brivitra.polypay.lakala.request.LakalaOrderRefundCallbackRequest;
import com.brivitra.polypay.lakala.request.LakalaOrderRefundRequest;
import com.brivitra.polypay.sharing.request.ProfitSharingRequest;
import com.brivitra.polypay.sharing.response.ProfitSharingResponse;
import com.brivitra.polypay.trade.request.TradeCancelRequest;
import com.brivitra.polypay.trade.request.TradeCreateRequest;
import com.brivitra.polypay.trade.request.TradeMicroPayRequest;
import com.brivitra.polypay.trade.request.TradeQueryRequest;
import com.brivitra.polypay.trade.request.TradeRefundRequest;
import com.brivitra.polypay.trade.response.TradeResponse;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

/**
 * Stand-in for the payment platform and the providers behind it (Alipay, WeChat Pay, BestPay, UnionPay,
 * Lakala, ...), kept in memory for the life of the JVM. It keeps trades with their refunds, fund
 * authorisations, profit-sharing records and WeChat fund-auth applications, and answers every request
 * from them and from the request. A buyer's confirmation on a phone or a payment on a terminal cannot
 * happen here: such trades wait until a test calls {@link #payWaitingTrade}.
 * <p>
 * Buyer auth codes: digits only; WXPAY 18 digits starting 10..15; ALIPAY 16..24 digits starting
 * 25..30; BESTPAY 18 digits starting 51; UNIONPAY 19 digits starting 62. The buyer's id is derived
 * from the code: ALIPAY "2088" + its last 12 digits, WXPAY "o" + its last 17 digits, otherwise the
 * entry name + its last 8 digits. Amounts must be positive with at most two decimals.
 */
public final class PolyPlatform {

    public static final String WAITING = "WAITING";
    public static final String SUCCESS = "SUCCESS";
    public static final String FAILED = "FAILED";
    public static final String REFUND = "REFUND";
    public static final String CLOSED = "CLOSED";

    /** The message of every request on a trade the platform does not know. */
    public static final String TRADE_NOT_FOUND = "交易不存在";

    private static final PolyPlatform INSTANCE = new PolyPlatform();

    private final Map<String, Trade> tradesByOutTradeNo = new HashMap<>();
    private final Map<String, Trade> tradesByTradeNo = new HashMap<>();
    private final Map<String, Auth> authsByAuthNo = new HashMap<>();
    private final Map<String, Auth> authsByOutOrderNo = new HashMap<>();
    private final Map<String, Application> applications = new HashMap<>();
    private long sequence;

    private PolyPlatform() {
    }

    public static PolyPlatform get() {
        return INSTANCE;
    }

    /**
     * The buyer pays a waiting trade in full (wallet confirmation, terminal payment), as the buyer the
     * trade was opened for, if any.
     *
     * @return the trade number
     * @throws IllegalStateException when no trade of that number waits
     */
    public static String payWaitingTrade(String outTradeNo) {
        synchronized (INSTANCE) {
            Trade trade = INSTANCE.waitingTrade(outTradeNo);
            if (trade.buyerId == null) {
                trade.buyerId = trade.payEntry + "-" + trade.tradeNo.substring(trade.tradeNo.length() - 8);
            }
            trade.pay();
            return trade.tradeNo;
        }
    }

    /**
     * Answers one request of a platform customer. A missing secret is refused.
     */
    @SuppressWarnings("unchecked")
    public synchronized <T extends GenerateResponse> T execute(String customerSecret, PolyRequest<T> request) {
        GenerateResponse response;
        if (request instanceof TradeMicroPayRequest r) {
            response = checked(customerSecret, TradeResponse::new, () -> microPay(r));
        } else if (request instanceof TradeCreateRequest r) {
            response = checked(customerSecret, TradeResponse::new, () -> create(r));
        } else if (request instanceof TradeQueryRequest r) {
            response = checked(customerSecret, TradeResponse::new, () -> query(r));
        } else if (request instanceof TradeRefundRequest r) {
            response = checked(customerSecret, TradeResponse::new, () -> refund(r));
        } else if (request instanceof TradeCancelRequest r) {
            response = checked(customerSecret, TradeResponse::new, () -> cancel(r));
        } else if (request instanceof LakalaOrderRefundRequest r) {
            response = checked(customerSecret, GenerateResponse::new, () -> lakalaRefund(r));
        } else if (request instanceof LakalaOrderRefundCallbackRequest r) {
            response = checked(customerSecret, GenerateResponse::new, () -> lakalaRefundCallback(r));
        } else if (request instanceof FundAuthFreezeRequest r) {
            response = checked(customerSecret, FundAuthResponse::new, () -> freeze(r));
        } else if (request instanceof FundAuthUnfreezeRequest r) {
            response = checked(customerSecret, FundAuthResponse::new, () -> unfreeze(r));
        } else if (request instanceof FundAuthPayRequest r) {
            response = checked(customerSecret, TradeResponse::new, () -> authPay(r));
        } else if (request instanceof FundAuthDetailRequest r) {
            response = checked(customerSecret, FundAuthResponse::new, () -> authDetail(r));
        } else if (request instanceof ProfitSharingRequest r) {
            response = checked(customerSecret, ProfitSharingResponse::new, () -> share(r));
        } else if (request instanceof WxFundAuthApplyRequest r) {
            response = checked(customerSecret, WxFundAuthApplyResponse::new, () -> apply(r));
        } else {
            throw new IllegalArgumentException("the platform stand-in has no operation for "
                    + (request == null ? "null" : request.getClass().getName()));
        }
        return (T) response;
    }

    private <R extends GenerateResponse> R checked(String secret, Supplier<R> failure, Supplier<R> operation) {
        try {
            if (secret == null || secret.isBlank()) {
                throw new Refused("缺少商户密钥");
            }
            R response = operation.get();
            response.setIsSuccess("T");
            return response;
        } catch (Refused refused) {
            R response = failure.get();
            response.setIsSuccess("F");
            response.setErrorMsg(refused.getMessage());
            return response;
        }
    }

    private TradeResponse microPay(TradeMicroPayRequest r) {
        String outTradeNo = required(r.getOutTradeNo(), "缺少商户订单号");
        BigDecimal amount = amount(r.getTotalAmount());
        String entry = walletOf(r.getAuthCode(), r.getPayEntry());
        openable(outTradeNo);
        Trade trade = open(outTradeNo, entry, "MICROPAY", amount);
        trade.buyerId = buyerOf(entry, r.getAuthCode());
        trade.pay();
        return trade.answer();
    }

    private TradeResponse create(TradeCreateRequest r) {
        String outTradeNo = required(r.getOutTradeNo(), "缺少商户订单号");
        BigDecimal amount = amount(r.getTotalAmount());
        String entry = required(r.getPayEntry(), "缺少支付方式");
        String type = required(r.getTradeType(), "缺少交易类型");
        if (!List.of("JSAPI", "NATIVE", "H5", "POS").contains(type)) {
            throw new Refused("不支持的交易类型");
        }
        if ("JSAPI".equals(type)) {
            required(r.getBuyerId(), "缺少买家标识");
        }
        if ("POS".equals(type)) {
            required(r.getTerminalNo(), "缺少终端号");
        }
        openable(outTradeNo);
        Trade trade = open(outTradeNo, entry, type, amount);
        trade.buyerId = r.getBuyerId();
        if ("JSAPI".equals(type)) {
            trade.prepayId = "wx" + next();
        } else if (!"POS".equals(type)) {
            trade.codeUrl = "polypay://" + type.toLowerCase() + "/" + trade.tradeNo;
        }
        return trade.answer();
    }

    private TradeResponse query(TradeQueryRequest r) {
        return trade(r.getOutTradeNo(), r.getTradeNo()).answer();
    }

    private TradeResponse refund(TradeRefundRequest r) {
        Trade trade = trade(r.getOutTradeNo(), r.getTradeNo());
        String outRefundNo = required(r.getOutRefundNo(), "缺少退款单号");
        BigDecimal amount = amount(r.getRefundAmount());
        Refund refund = trade.refunds.get(outRefundNo);
        if (refund == null) {
            refund = trade.refund(outRefundNo, amount, SUCCESS);
        } else if (refund.amount.compareTo(amount) != 0) {
            throw new Refused("退款单号重复");
        }
        TradeResponse answer = trade.answer();
        answer.setOutRefundNo(outRefundNo);
        answer.setRefundNo(refund.refundNo);
        answer.setRefundFee(refund.amount);
        return answer;
    }

    private TradeResponse cancel(TradeCancelRequest r) {
        Trade trade = trade(r.getOutTradeNo(), r.getTradeNo());
        String action;
        switch (trade.status) {
            case WAITING, FAILED -> action = "close";
            case SUCCESS -> {
                trade.refund("cancel-" + trade.tradeNo, trade.left(), SUCCESS);
                action = "refund";
            }
            case REFUND -> throw new Refused("交易已全额退款，不可撤销");
            default -> throw new Refused("交易已关闭");
        }
        trade.status = CLOSED;
        TradeResponse answer = trade.answer();
        answer.setAction(action);
        return answer;
    }

    private GenerateResponse lakalaRefund(LakalaOrderRefundRequest r) {
        Trade trade = trade(r.getOrderNumber(), null);
        String refundNo = required(r.getRefundOrderNumber(), "缺少退款单号");
        if (trade.refunds.containsKey(refundNo)) {
            throw new Refused("退款单号重复");
        }
        trade.refund(refundNo, amount(r.getRefundAmount()), "PROCESSING");
        return new GenerateResponse();
    }

    private GenerateResponse lakalaRefundCallback(LakalaOrderRefundCallbackRequest r) {
        Trade trade = trade(r.getOrderNumber(), null);
        Refund refund = trade.refunds.get(r.getRefundOrderNumber());
        if (refund == null) {
            throw new Refused("退款单不存在");
        }
        if (!"PROCESSING".equals(refund.status)) {
            throw new Refused("退款结果已上报");
        }
        if (r.getReason() == null || r.getReason().isBlank()) {
            refund.status = SUCCESS;
        } else {
            refund.status = FAILED;
            trade.refunded = trade.refunded.subtract(refund.amount);
            if (REFUND.equals(trade.status)) {
                trade.status = SUCCESS;
            }
        }
        return new GenerateResponse();
    }

    private FundAuthResponse freeze(FundAuthFreezeRequest r) {
        String outOrderNo = required(r.getOutOrderNo(), "缺少授权订单号");
        String outRequestNo = required(r.getOutRequestNo(), "缺少请求流水号");
        BigDecimal amount = amount(r.getAmount());
        String entry = walletOf(r.getAuthCode(), r.getPayEntry());
        if (!"ALIPAY".equals(entry) && !"WXPAY".equals(entry)) {
            throw new Refused("该支付方式不支持资金授权");
        }
        if (authsByOutOrderNo.containsKey(outOrderNo)) {
            throw new Refused("授权订单已存在");
        }
        Auth auth = new Auth();
        auth.authNo = stamp() + next();
        auth.outOrderNo = outOrderNo;
        auth.payerUserId = buyerOf(entry, r.getAuthCode());
        auth.frozen = amount;
        authsByAuthNo.put(auth.authNo, auth);
        authsByOutOrderNo.put(outOrderNo, auth);
        return auth.answer(auth.operate("FREEZE", outRequestNo, amount));
    }

    private FundAuthResponse unfreeze(FundAuthUnfreezeRequest r) {
        Auth auth = auth(r.getAuthNo(), r.getOutOrderNo());
        String outRequestNo = required(r.getOutRequestNo(), "缺少请求流水号");
        BigDecimal amount = amount(r.getAmount());
        auth.unique(outRequestNo);
        if (amount.compareTo(auth.rest()) > 0) {
            throw new Refused("解冻金额超过剩余冻结金额");
        }
        auth.unfrozen = auth.unfrozen.add(amount);
        return auth.answer(auth.operate("UNFREEZE", outRequestNo, amount));
    }

    private TradeResponse authPay(FundAuthPayRequest r) {
        Auth auth = auth(r.getAuthNo(), r.getOutOrderNo());
        String outTradeNo = required(r.getOutTradeNo(), "缺少商户订单号");
        BigDecimal amount = amount(r.getAmount());
        if (amount.compareTo(auth.rest()) > 0) {
            throw new Refused("支付金额超过剩余冻结金额");
        }
        auth.unique(outTradeNo);
        openable(outTradeNo);
        Trade trade = open(outTradeNo, auth.entry(), "FUNDAUTH", amount);
        trade.buyerId = auth.payerUserId;
        trade.pay();
        auth.paid = auth.paid.add(amount);
        auth.operate("PAY", outTradeNo, amount);
        if ("COMPLETE".equals(r.getAuthConfirmMode()) && auth.rest().signum() > 0) {
            BigDecimal rest = auth.rest();
            auth.unfrozen = auth.unfrozen.add(rest);
            auth.operate("UNFREEZE", outTradeNo + "-complete", rest);
        }
        return trade.answer();
    }

    private FundAuthResponse authDetail(FundAuthDetailRequest r) {
        Auth auth = auth(r.getAuthNo(), r.getOutOrderNo());
        for (Operation operation : auth.operations) {
            boolean named = r.getOperationId() != null || r.getOutRequestNo() != null;
            if (!named && "FREEZE".equals(operation.type)
                    || r.getOperationId() != null && r.getOperationId().equals(operation.operationId)
                    || r.getOperationId() == null && r.getOutRequestNo() != null
                    && r.getOutRequestNo().equals(operation.outRequestNo)) {
                return auth.answer(operation);
            }
        }
        throw new Refused("授权操作不存在");
    }

    private ProfitSharingResponse share(ProfitSharingRequest r) {
        Trade trade = trade(r.getOutTradeNo(), r.getTradeNo());
        String outRequestNo = required(r.getOutRequestNo(), "缺少分账请求号");
        if (!SUCCESS.equals(trade.status)) {
            throw new Refused("交易未支付成功，不可分账");
        }
        if (trade.sharings.containsKey(outRequestNo)) {
            throw new Refused("分账请求号重复");
        }
        if (r.getReceivers() == null || r.getReceivers().isEmpty()) {
            throw new Refused("缺少分账接收方");
        }
        BigDecimal total = BigDecimal.ZERO;
        for (ProfitSharingRequest.Receiver receiver : r.getReceivers()) {
            required(receiver.getAccount(), "缺少分账接收方账号");
            total = total.add(amount(receiver.getAmount()));
        }
        BigDecimal shareable = trade.left().subtract(trade.shared());
        if (total.compareTo(shareable) > 0) {
            throw new Refused("分账金额超过可分账金额");
        }
        trade.sharings.put(outRequestNo, total);
        ProfitSharingResponse answer = new ProfitSharingResponse();
        answer.setTradeNo(trade.tradeNo);
        answer.setOutRequestNo(outRequestNo);
        answer.setSharingNo(stamp() + next());
        answer.setAmount(total);
        answer.setSharedAmount(trade.shared());
        answer.setUnsharedAmount(trade.left().subtract(trade.shared()));
        answer.setStatus("FINISHED");
        return answer;
    }

    private WxFundAuthApplyResponse apply(WxFundAuthApplyRequest r) {
        String merchantNo = required(r.getMerchantNo(), "缺少商户号");
        required(r.getMerchantName(), "缺少商户名称");
        required(r.getContactName(), "缺少联系人");
        if (r.getContactMobile() == null || !r.getContactMobile().matches("1\\d{10}")) {
            throw new Refused("联系人手机号无效");
        }
        Application application = applications.get(merchantNo);
        if (application != null) {
            throw new Refused("该商户已申请资金授权");
        }
        application = new Application();
        application.applymentId = stamp() + next();
        application.state = "AUDITING";
        applications.put(merchantNo, application);
        WxFundAuthApplyResponse answer = new WxFundAuthApplyResponse();
        answer.setApplymentId(application.applymentId);
        answer.setMerchantNo(merchantNo);
        answer.setState(application.state);
        return answer;
    }

    private Trade waitingTrade(String outTradeNo) {
        Trade trade = outTradeNo == null ? null : tradesByOutTradeNo.get(outTradeNo);
        if (trade == null || !WAITING.equals(trade.status)) {
            throw new IllegalStateException("no waiting trade " + outTradeNo);
        }
        return trade;
    }

    private Trade trade(String outTradeNo, String tradeNo) {
        Trade trade = null;
        if (tradeNo != null) {
            trade = tradesByTradeNo.get(tradeNo);
        } else if (outTradeNo != null) {
            trade = tradesByOutTradeNo.get(outTradeNo);
        }
        if (trade == null) {
            throw new Refused(TRADE_NOT_FOUND);
        }
        return trade;
    }

    private Auth auth(String authNo, String outOrderNo) {
        Auth auth = authNo != null ? authsByAuthNo.get(authNo)
                : outOrderNo != null ? authsByOutOrderNo.get(outOrderNo) : null;
        if (auth == null) {
            throw new Refused("授权单不存在");
        }
        return auth;
    }

    /**
     * A new trade may replace one that is waiting or failed, not one that is paid or closed.
     */
    private void openable(String outTradeNo) {
        Trade existing = tradesByOutTradeNo.get(outTradeNo);
        if (existing == null || WAITING.equals(existing.status) || FAILED.equals(existing.status)) {
            return;
        }
        throw new Refused(CLOSED.equals(existing.status) ? "交易已关闭" : "交易已支付");
    }

    private Trade open(String outTradeNo, String entry, String type, BigDecimal amount) {
        Trade previous = tradesByOutTradeNo.get(outTradeNo);
        if (previous != null) {
            tradesByTradeNo.remove(previous.tradeNo);
        }
        Trade trade = new Trade();
        trade.outTradeNo = outTradeNo;
        trade.tradeNo = stamp() + next();
        trade.payEntry = entry;
        trade.tradeType = type;
        trade.total = amount;
        trade.status = WAITING;
        tradesByOutTradeNo.put(outTradeNo, trade);
        tradesByTradeNo.put(trade.tradeNo, trade);
        return trade;
    }

    /**
     * @return the wallet of a well-formed auth code, which must match the entry when one is given
     */
    private static String walletOf(String authCode, String payEntry) {
        String wallet = null;
        if (authCode != null && authCode.matches("\\d+")) {
            int prefix = authCode.length() >= 2 ? Integer.parseInt(authCode.substring(0, 2)) : -1;
            int length = authCode.length();
            if (length == 18 && prefix >= 10 && prefix <= 15) {
                wallet = "WXPAY";
            } else if (length >= 16 && length <= 24 && prefix >= 25 && prefix <= 30) {
                wallet = "ALIPAY";
            } else if (length == 18 && prefix == 51) {
                wallet = "BESTPAY";
            } else if (length == 19 && prefix == 62) {
                wallet = "UNIONPAY";
            }
        }
        if (wallet == null) {
            throw new Refused("付款码无效");
        }
        if (payEntry != null && !payEntry.equals(wallet)) {
            throw new Refused("付款码与支付方式不符");
        }
        return wallet;
    }

    private static String buyerOf(String wallet, String authCode) {
        return switch (wallet) {
            case "ALIPAY" -> "2088" + authCode.substring(authCode.length() - 12);
            case "WXPAY" -> "o" + authCode.substring(authCode.length() - 17);
            default -> wallet + "-" + authCode.substring(authCode.length() - 8);
        };
    }

    private static BigDecimal amount(BigDecimal amount) {
        if (amount == null || amount.signum() <= 0 || amount.stripTrailingZeros().scale() > 2) {
            throw new Refused("金额无效");
        }
        return amount.setScale(2);
    }

    private static String required(String value, String message) {
        if (value == null || value.isBlank()) {
            throw new Refused(message);
        }
        return value;
    }

    private static String stamp() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }

    private String next() {
        return String.format("%08d", ++sequence);
    }

    private static final class Refused extends RuntimeException {
        Refused(String message) {
            super(message, null, false, false);
        }
    }

    private final class Trade {
        String outTradeNo;
        String tradeNo;
        String payEntry;
        String tradeType;
        String status;
        BigDecimal total;
        BigDecimal paid = BigDecimal.ZERO.setScale(2);
        BigDecimal refunded = BigDecimal.ZERO.setScale(2);
        String buyerId;
        Date payTime;
        String prepayId;
        String codeUrl;
        final Map<String, Refund> refunds = new LinkedHashMap<>();
        final Map<String, BigDecimal> sharings = new LinkedHashMap<>();

        void pay() {
            status = SUCCESS;
            paid = total;
            payTime = new Date();
        }

        BigDecimal left() {
            return paid.subtract(refunded);
        }

        BigDecimal shared() {
            return sharings.values().stream().reduce(BigDecimal.ZERO.setScale(2), BigDecimal::add);
        }

        Refund refund(String outRefundNo, BigDecimal amount, String refundStatus) {
            if (!SUCCESS.equals(status)) {
                throw new Refused(REFUND.equals(status) ? "交易已全额退款" : "交易未支付，不可退款");
            }
            if (amount.compareTo(left()) > 0) {
                throw new Refused("退款金额超过可退金额");
            }
            Refund refund = new Refund();
            refund.refundNo = stamp() + next();
            refund.amount = amount;
            refund.status = refundStatus;
            refunds.put(outRefundNo, refund);
            refunded = refunded.add(amount);
            if (left().signum() == 0) {
                status = REFUND;
            }
            return refund;
        }

        TradeResponse answer() {
            TradeResponse answer = new TradeResponse();
            answer.setOutTradeNo(outTradeNo);
            answer.setTradeNo(tradeNo);
            answer.setPayEntry(payEntry);
            answer.setTradeType(tradeType);
            answer.setTradeStatus(status);
            answer.setTotalAmount(total);
            answer.setPaidAmount(paid);
            answer.setRefundAmount(refunded);
            answer.setBuyerId(buyerId);
            answer.setPayTime(payTime);
            answer.setPrepayId(prepayId);
            answer.setCodeUrl(codeUrl);
            return answer;
        }
    }

    private static final class Refund {
        String refundNo;
        BigDecimal amount;
        String status;
    }

    private final class Auth {
        String authNo;
        String outOrderNo;
        String payerUserId;
        BigDecimal frozen;
        BigDecimal unfrozen = BigDecimal.ZERO.setScale(2);
        BigDecimal paid = BigDecimal.ZERO.setScale(2);
        final List<Operation> operations = new ArrayList<>();

        BigDecimal rest() {
            return frozen.subtract(unfrozen).subtract(paid);
        }

        String entry() {
            return payerUserId.startsWith("2088") ? "ALIPAY" : "WXPAY";
        }

        void unique(String outRequestNo) {
            for (Operation operation : operations) {
                if (outRequestNo.equals(operation.outRequestNo)) {
                    throw new Refused("请求流水号重复");
                }
            }
        }

        Operation operate(String type, String outRequestNo, BigDecimal amount) {
            Operation operation = new Operation();
            operation.operationId = stamp() + next();
            operation.outRequestNo = outRequestNo;
            operation.type = type;
            operation.amount = amount;
            operation.time = new Date();
            operations.add(operation);
            return operation;
        }

        FundAuthResponse answer(Operation operation) {
            FundAuthResponse answer = new FundAuthResponse();
            answer.setAuthNo(authNo);
            answer.setOutOrderNo(outOrderNo);
            answer.setOperationId(operation.operationId);
            answer.setOutRequestNo(operation.outRequestNo);
            answer.setOperationType(operation.type);
            answer.setAmount(operation.amount);
            answer.setGmtTrans(operation.time);
            answer.setStatus(rest().signum() > 0 ? "AUTHORIZED" : "FINISH");
            answer.setPayerUserId(payerUserId);
            answer.setTotalFreezeAmount(frozen);
            answer.setTotalUnfreezeAmount(unfrozen);
            answer.setTotalPayAmount(paid);
            answer.setRestAmount(rest());
            return answer;
        }
    }

    private static final class Operation {
        String operationId;
        String outRequestNo;
        String type;
        BigDecimal amount;
        Date time;
    }

    private static final class Application {
        String applymentId;
        String state;
    }
}
