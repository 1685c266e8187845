/*
 * Turns cashier, QR-code (码牌), mini-program and open-API requests into PayOrder records, and
 * handles the callbacks and refunds for those orders. Most payment entry points follow one path:
 * resolve merchant user, store user, store, merchant and agent from whatever identifier the caller
 * holds; look up the PayChannelId for the pay entry and pay type; build a Payment and a PayOrder;
 * save it; call the aggregate's payment method; then update it. Callback handlers load the order
 * by its order number, let the aggregate confirm or refresh itself, and report the status to any
 * registered third-party URL through pushThirdOrder. Once an order is paid they notify other parts
 * through pushRedisTask, webSocketPush, cloudAudioReport and ClientPushMessageDomainService. The
 * shared RedisTemplate carries trade broadcasts on the "push" channel and front-end results on the
 * "java" channel.
 */
package com.brivitra.payment.application;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beust.jcommander.ParameterException;
import com.brivitra.audio.application.AudioMessage;
import com.brivitra.commons.BigDecimalUtils;
import com.brivitra.commons.DateUtils;
import com.brivitra.commons.HttpService;
import com.brivitra.commons.HttpUtils;
import com.brivitra.commons.Md5Tool;
import com.brivitra.commons.RandomDigital;
import com.brivitra.commons.SignSdkUtils;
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
import com.brivitra.domain.payment.alipay.model.AliMicroPay;
import com.brivitra.domain.payment.alipay.model.AliMicroPayResult;
import com.brivitra.domain.payment.audio.model.AudioQrcodeRefStatus;
import com.brivitra.domain.payment.bestpay.model.BestPay;
import com.brivitra.domain.payment.bestpay.model.BestPayCallbackConfirm;
import com.brivitra.domain.payment.bestpay.model.BestPayConfirm;
import com.brivitra.domain.payment.bestpay.model.BestPayResult;
import com.brivitra.domain.payment.chinaums.model.ChinaumsPayConfirm;
import com.brivitra.domain.payment.chinaums.model.ChinaumsRefreshConfirm;
import com.brivitra.domain.payment.execption.ArgumentFormatWrongException;
import com.brivitra.domain.payment.execption.IllegalAccessErrorException;
import com.brivitra.domain.payment.execption.MerchantUserNotExistsException;
import com.brivitra.domain.payment.execption.OrderNotExistsException;
import com.brivitra.domain.payment.execption.OtherException;
import com.brivitra.domain.payment.execption.PayParameterException;
import com.brivitra.domain.payment.execption.QrcodeNotExistsException;
import com.brivitra.domain.payment.execption.RefundFailedException;
import com.brivitra.domain.payment.lakalaploy.model.LakalaPay;
import com.brivitra.domain.payment.lakalaploy.model.LakalapolyCallbackConfirm;
import com.brivitra.domain.payment.model.Constants;
import com.brivitra.domain.payment.model.Dictionary;
import com.brivitra.domain.payment.model.LacaraRefundCallbackForm;
import com.brivitra.domain.payment.model.PushRedisInfo;
import com.brivitra.domain.payment.model.audio.AudioQrcodeRef;
import com.brivitra.domain.payment.model.audio.AudioQrcodeRefRepository;
import com.brivitra.domain.payment.mybank.model.MyBankCallbackConfirm;
import com.brivitra.domain.payment.orderpay.model.Appid;
import com.brivitra.domain.payment.orderpay.model.Money;
import com.brivitra.domain.payment.orderpay.model.OutRefundNo;
import com.brivitra.domain.payment.orderpay.model.OutTradeNo;
import com.brivitra.domain.payment.orderpay.model.PayChannelId;
import com.brivitra.domain.payment.orderpay.model.PayOrderId;
import com.brivitra.domain.payment.orderpay.model.Refund;
import com.brivitra.domain.payment.orderpay.model.RefundOrderId;
import com.brivitra.domain.payment.orderpay.model.RefundOrderNumber;
import com.brivitra.domain.payment.orderpay.model.ScanPay;
import com.brivitra.domain.payment.orderpay.model.SpbillCreateIp;
import com.brivitra.domain.payment.orderpay.model.WebSocketId;
import com.brivitra.domain.payment.qrcode.QrcodeId;
import com.brivitra.domain.payment.service.config.HostConfig;
import com.brivitra.domain.payment.service.config.MqttClientConfig;
import com.brivitra.domain.payment.service.pay.alipayfundauth.model.OrderAuthorizationPay;
import com.brivitra.domain.payment.service.pay.alipayfundauth.model.OrderAuthorizationPayRepository;
import com.brivitra.domain.payment.service.pay.lakala.model.LakalaMerchantSign;
import com.brivitra.domain.payment.service.pay.lakala.model.LakalaMerchantSignRepository;
import com.brivitra.domain.payment.service.pay.lakalapoly.model.OrderLbfPolyPay;
import com.brivitra.domain.payment.service.pay.lakalapoly.model.OrderLbfPolyPayRepository;
import com.brivitra.domain.payment.service.pay.lakalapoly.model.SignLklPolyMerchant;
import com.brivitra.domain.payment.service.pay.lakalapoly.model.SignLklPolyMerchantRepository;
import com.brivitra.domain.payment.service.pay.merchant.model.OrderReturnBack;
import com.brivitra.domain.payment.service.pay.merchant.model.OrderReturnBackRepository;
import com.brivitra.domain.payment.service.pay.merchant.model.Qrcode;
import com.brivitra.domain.payment.service.pay.merchant.model.QrcodeRepository;
import com.brivitra.domain.payment.service.pay.mybank.model.OrderMybankPay;
import com.brivitra.domain.payment.service.pay.mybank.model.OrderMybankPayRepository;
import com.brivitra.domain.payment.service.pay.mybank.model.SignMyBankMerchant;
import com.brivitra.domain.payment.service.pay.mybank.model.SignMyBankMerchantRepository;
import com.brivitra.domain.payment.service.pay.payment.model.paychannel.PayChannelRepository;
import com.brivitra.domain.payment.service.pay.payment.model.payorder.Good;
import com.brivitra.domain.payment.service.pay.payment.model.payorder.OrderPayThird;
import com.brivitra.domain.payment.service.pay.payment.model.payorder.OrderPayThirdRepository;
import com.brivitra.domain.payment.service.pay.payment.model.payorder.OrderRefund;
import com.brivitra.domain.payment.service.pay.payment.model.payorder.OrderRefundThird;
import com.brivitra.domain.payment.service.pay.payment.model.payorder.OrderRefundThirdRepository;
import com.brivitra.domain.payment.service.pay.payment.model.payorder.OrderWebSocket;
import com.brivitra.domain.payment.service.pay.payment.model.payorder.OrderWebSocketRepository;
import com.brivitra.domain.payment.service.pay.payment.model.payorder.PayOrder;
import com.brivitra.domain.payment.service.pay.payment.model.payorder.PayOrderNumber;
import com.brivitra.domain.payment.service.pay.payment.model.payorder.PayOrderRepository;
import com.brivitra.domain.payment.service.pay.payment.model.payorder.Payment;
import com.brivitra.domain.payment.service.pay.payment.model.payorder.RefundOrderRepository;
import com.brivitra.domain.payment.service.pay.payment.model.payorder.Refundment;
import com.brivitra.domain.payment.service.pay.payment.model.transaction.OrderTransactionRepository;
import com.brivitra.domain.payment.service.pay.payment.model.transaction.PayTransaction;
import com.brivitra.domain.payment.service.pushmessage.ClientPushMessageDomainService;
import com.brivitra.domain.payment.wxpay.model.WeiXinAccess;
import com.brivitra.domain.payment.wxpay.model.WxMicroPay;
import com.brivitra.domain.payment.wxpay.model.WxMicroPayResult;
import com.brivitra.domain.payment.xingye.model.XingYeDirectMicroPayConfirm;
import com.brivitra.domain.payment.xingye.model.XingYeMicroPayConfirm;
import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.domain.shared.model.PayTerminal;
import com.brivitra.domain.shared.model.PayType;
import com.brivitra.member.domain.member.model.MbrAccountRepository;
import com.brivitra.member.domain.member.model.MemberRepository;
import com.brivitra.member.domain.member.service.MemberRedisDomainService;
import com.brivitra.member.domain.order.model.MbrOrderRepository;
import com.brivitra.member.domain.score.model.MbrScoreStream;
import com.brivitra.member.domain.score.model.MbrScoreStreamRepository;
import com.brivitra.member.share.member.model.MemberId;
import com.brivitra.member.share.score.model.MbrScoreType;
import com.brivitra.member.share.stored.model.MbrRechargeRuleId;
import com.brivitra.partner.platform.dao.InMerchantApplicationMapper;
import com.brivitra.partner.platform.dao.InOpenApplicationMapper;
import com.brivitra.partner.platform.model.InMerchantApplication;
import com.brivitra.partner.platform.model.InMerchantApplicationExample;
import com.brivitra.partner.platform.model.InOpenApplication;
import com.brivitra.partner.platform.model.InOpenApplicationExample;
import com.brivitra.payment.application.command.AccountPayCommand;
import com.brivitra.payment.application.command.AliMicroPayCommand;
import com.brivitra.payment.application.command.AliMicroPayConfirmCommand;
import com.brivitra.payment.application.command.BestPayCallbackCommand;
import com.brivitra.payment.application.command.BestPayCommand;
import com.brivitra.payment.application.command.BestPayConfirmCommand;
import com.brivitra.payment.application.command.ChinaumsPayCommand;
import com.brivitra.payment.application.command.ChinaumsRefreshPayCommand;
import com.brivitra.payment.application.command.CreateOrderCommand;
import com.brivitra.payment.application.command.LacaraPayCommand;
import com.brivitra.payment.application.command.LacaraPayConfirmCommand;
import com.brivitra.payment.application.command.LacaraRefundCommand;
import com.brivitra.payment.application.command.LakalaPolyCreateOrderCommand;
import com.brivitra.payment.application.command.LakalapolyCallbackCommand;
import com.brivitra.payment.application.command.MyBankCreateOrderCommand;
import com.brivitra.payment.application.command.MyBankPayCallbackCommand;
import com.brivitra.payment.application.command.ProcreateCommand;
import com.brivitra.payment.application.command.RefreshCommand;
import com.brivitra.payment.application.command.RefundCommand;
import com.brivitra.payment.application.command.ReverseCommand;
import com.brivitra.payment.application.command.ScanPayCommand;
import com.brivitra.payment.application.command.StoredMicroPayCommand;
import com.brivitra.payment.application.command.WxAppletPayCommand;
import com.brivitra.payment.application.command.WxMicroPayCommand;
import com.brivitra.payment.application.command.WxMicroPayConfirmCommand;
import com.brivitra.payment.application.command.XingYeDirectMicroPayConfirmCommand;
import com.brivitra.payment.application.command.XingYeMicroPayConfirmCommand;
import com.brivitra.payment.application.result.ChinaumsPayResult;
import com.brivitra.payment.application.result.CreateOrderResult;
import com.brivitra.payment.application.result.LacaraPayResult;
import com.brivitra.payment.application.result.OrderPayResult;
import com.brivitra.payment.application.result.ProcreateResult;
import com.brivitra.payment.application.result.StoredMicroPayResult;
import com.brivitra.polypay.GenerateResponse;
import com.brivitra.polypay.lakala.request.LakalaOrderRefundCallbackRequest;
import com.brivitra.polypay.lakala.request.LakalaOrderRefundRequest;
import com.brivitra.polypay.xingye.PolyClient;
import com.brivitra.polypay.xingye.PolyModelClient;
import com.brivinia.partner.platform.model.AgentOrderTransaction;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;

/**
 * 支付操作
 * */
@Service
public class PayApplication {

    /**
     * The logger is looked up by the name "pay", not by this class. Its output therefore follows
     * whatever logging configuration is bound to that name.
     */
    private static final Logger log = LoggerFactory.getLogger("pay");

    /**
     * 预创建订单的支付页面地址前缀
     */
    @Value("${wxPay.commitUrl}")
    private String redirectUrl;

    /**
     * Base address of the invoice API. When it is blank, webSocketPush skips the QR-code URL
     * request and sends its message without a qrcodeUrl.
     */
    @Value("${invoice.api.domain}")
    private String invoiceHost;

    /**
     * Used only by cloudAudioReport, which publishes a spoken-amount message to the MQTT topic of
     * the audio device bound to the order's QR code.
     */
    @Autowired
    private MqttClientConfig mqttClientConfig;

    /**
     * Maps a (PayEntry, PayType, merchant) triple to a channel. Every flow calls getId() on the
     * result directly, so each flow relies on a channel being configured for the triple it asks
     * for.
     */
    @Autowired
    private PayChannelRepository payChannelRepository;

    @Autowired
    private PayOrderRepository payOrderRepository;

    @Autowired
    private MerchantUserRepository merchantUserRepository;

    @Autowired
    private MerchantRepository merchantRepository;

    @Autowired
    private StoreRepository storeRepository;

    @Autowired
    private StoreUserRepository storeUserRepository;

    @Autowired
    private AgentRepository agentRepository;

    @Autowired
    private QrcodeRepository qrcodeRepository;

    /**
     * Links a local order id to the caller's OutTradeNo and, optionally, an Appid. scanPay reads
     * it to spot a resubmitted order. pushThirdOrder reads it to fill out_trade_no and to choose
     * the signing secret.
     */
    @Autowired
    private OrderPayThirdRepository orderPayThirdRepository;

    @Autowired
    private OrderRefundThirdRepository orderRefundThirdRepository;

    /**
     * Lets refund(OutRefundNo, …) reload the refund it just created by refund number, and lets
     * lacaraRefundCallback find the refund named in the callback.
     */
    @Autowired
    private RefundOrderRepository refundOrderRepository;

    /**
     * Raw template used only for pub/sub through convertAndSend. pushRedisTask publishes on "push"
     * and webSocketPush publishes on "java".
     */
    @Autowired
    private RedisTemplate redisTemplate;

    @Autowired
    private LakalaMerchantSignRepository lakalaMerchantSignRepository;

    /**
     * Holds AgentOrderTransaction rows. accountPay writes them as FINISHED, while the two
     * create-order flows write or update them as INITIAL.
     */
    @Autowired
    private OrderTransactionRepository orderTransactionRepository;

    /**
     * Holds each order's callback URL and a status byte. pushThirdOrder sets that byte to 0 after
     * a SUCCESS answer and checks it to avoid sending twice.
     */
    @Autowired
    private OrderReturnBackRepository orderReturnBackRepository;

    @Autowired
    private OrderAuthorizationPayRepository orderAuthorizationPayRepository;

    @Autowired
    private MbrScoreStreamRepository mbrScoreStreamRepository;

    @Autowired
    private MemberRepository memberRepository;

    @Autowired
    private MbrAccountRepository mbrAccountRepository;

    /**
     * Stores a websocket id per order. It is read by lakalaOrderCallback and myBankCallback, whose
     * callback commands carry no websocket id themselves.
     */
    @Autowired
    private OrderWebSocketRepository orderWebSocketRepository;

    @Autowired
    private OrderMybankPayRepository orderMybankPayRepository;

    @Autowired
    private SignMyBankMerchantRepository signMyBankMerchantRepository;

    @Autowired
    private OrderLbfPolyPayRepository orderLbfPolyPayRepository;

    @Autowired
    private HostConfig hostConfig;

    @Autowired
    private SignLklPolyMerchantRepository signLklPolyMerchantRepository;

    @Autowired
    private MemberRedisDomainService memberRedisDomainService;

    @Autowired
    private MbrOrderRepository mbrOrderRepository;

    @Autowired
    private ClientPushMessageDomainService clientPushMessageDomainService;

    @Autowired
    private AudioQrcodeRefRepository audioQrcodeRefRepository;

    /**
     * Used with the next mapper by getSign to find the secret for an appid. The merchant
     * applications table is searched first.
     */
    @Autowired
    private InMerchantApplicationMapper inMerchantApplicationMapper;

    /**
     * Fallback source for the signing secret: the key column of open applications, used when no
     * merchant application matched the appid.
     */
    @Autowired
    private InOpenApplicationMapper inOpenApplicationMapper;

    /**
     * 扫码收银
     *
     * @param scanPayCommand 扫码收银命令
     * @return OrderPayResult 收银结果
     * @throws BaseException 抛出异常
     */
    public OrderPayResult scanPay(ScanPayCommand scanPayCommand) throws BaseException {
        // Packs entry, amount, discountable amount, search index and auth code for the aggregate's
        // scanPay. Unlike the OutTradeNo overload, this value carries no terminal and no outside
        // order number.
        ScanPay scanPay = new ScanPay(scanPayCommand.getPayEntry(), scanPayCommand.getAmount(),
                scanPayCommand.getDiscountableAmount(), scanPayCommand.getSearchIndex(), scanPayCommand.getAuthCode());
        //收银员
        MerchantUser merchantUser = merchantUserRepository.fromId(scanPayCommand.getMerchantUserId());
        // The lookups chain from the cashier: merchant from the merchant user, store user from the
        // merchant user, store from the store user, and agent from the merchant. Each is left null
        // when its link is missing, and is later replaced by an id of 0.
        Merchant merchant = null;
        if (merchantUser != null && merchantUser.getMerchantId() != null) {
            merchant = merchantRepository.fromId(merchantUser.getMerchantId());
        }
        //门店员工
        StoreUser storeUser = null;
        if (merchantUser != null && merchantUser.getStoreUserId() != null) {
            storeUser = storeUserRepository.fromId(merchantUser.getStoreUserId());
        }
        Store store = null;
        if (storeUser != null && storeUser.getStoreId() != null) {
            store = storeRepository.fromId(storeUser.getStoreId());
        }
        Agent agent = null;
        if (merchant != null && merchant.getAgentId() != null) {
            agent = agentRepository.fromId(merchant.getAgentId());
        }
        // The channel is chosen from the command's pay entry with PayType.SCAN_PAY for this
        // merchant. merchant.getId() is read without a guard, so the cashier must belong to a
        // merchant for this call to go through.
        PayChannelId payChannelId = payChannelRepository.selectByPayEntryPayTypeMerchantId(
                scanPay.getPayEntry(), PayType.SCAN_PAY, merchant.getId()).getId();
        // Only the amount is filled. The four other Money slots start empty because nothing has
        // been discounted or paid yet; the aggregate fills them as the payment progresses.
        Payment payment = new Payment(scanPay.getAmount(), new Money(), new Money(), new Money(),
                new Money(), scanPayCommand.getAttach(), scanPay.getPayEntry(), PayType.SCAN_PAY,
                payChannelId, scanPayCommand.getPayTerminal());
        // Missing parties become ids of 0 rather than null, so later readers such as pushRedisTask
        // can call getId() on them. The goods description is built from merchant and store, a new
        // order number is generated, and the order starts NOT_PAID with an empty note.
        PayOrder payOrder = new PayOrder(agent != null ? agent.getId() : new AgentId(0L), merchant.getId(),
                merchantUser != null ? merchantUser.getId() : new MerchantUserId(0L),
                storeUser != null ? storeUser.getId() : new StoreUserId(0L), store != null ? store.getId() : new StoreId(0L),
                new QrcodeId(0L), scanPayCommand.getGood().setGoodsDescription(merchant, store), payment,
                new PayOrderNumber().createOrderNumber(), PayOrder.Status.NOT_PAID, "", scanPayCommand.getTerminalNum());
        // The order is saved before the charge, so a record exists even if scanPay throws. The
        // update that follows writes whatever status and payment data scanPay set on the
        // aggregate.
        payOrderRepository.save(payOrder);
        // Performs the charge through the aggregate, which sets its own status. isPaid further
        // down reflects the outcome of this call.
        payOrder.scanPay(scanPay);
        payOrderRepository.update(payOrder);
        OrderPayResult result = new OrderPayResult();
        // copyBean fills the order fields. The names set below are added separately because the
        // order holds only ids.
        result.copyBean(payOrder);
        // The store name falls back to the merchant name when the cashier has no store. The real
        // name falls back to the merchant contact's name, or to "" when no contact is recorded.
        if (store != null) {
            result.setStoreName(store.getStoreName());
        } else {
            result.setStoreName(merchant.getName());
        }
        if (storeUser != null) {
            result.setRealname(storeUser.getRealname());
        } else {
            result.setRealname(merchant.getContact() != null ? merchant.getContact().getName() : "");
        }
        result.setMerchantName(merchant.getName());
        result.setMerchantNum(merchant.getFlagId());

        // Only a completed payment is broadcast; an unpaid or failed scan sends nothing. The store
        // user's type byte is sent only when a store user was found, and is null otherwise.
        if (payOrder.isPaid()) {
            // redis广播交易消息
            pushRedisTask(payOrder.getMerchantId().getId(), payOrder.getMerchantUserId().getId(),
                    payOrder.getStoreUserId().getId(), payOrder.getStoreId().getId(), payOrder.getPayOrderNumber().getOrderNumber(),
                    payOrder.getPayment().getAmount().getValue().toString(), payOrder.getPayment().getPayTime(), Constants.TradeType.PAYMENT.getCode(),
                    storeUser != null ? storeUser.getUserType().value : null, payment.getPayTerminal());
        }
        return result;
    }

    /**
     * 扫码收银
     *
     * @param outTradeNo 第三方订单对象
     * @param scanPayCommand 扫码收银命令
     * @return OrderPayResult 收银结果
     * @throws BaseException 异常
     */
    public OrderPayResult scanPay(OutTradeNo outTradeNo, ScanPayCommand scanPayCommand) throws BaseException {
        // Unlike the first overload, this ScanPay value also carries the pay terminal and the
        // caller's OutTradeNo, so the aggregate sees the outside order number.
        ScanPay scanPay = new ScanPay(scanPayCommand.getPayEntry(), scanPayCommand.getAmount(),
                scanPayCommand.getDiscountableAmount(), scanPayCommand.getSearchIndex(),
                scanPayCommand.getAuthCode(), scanPayCommand.getPayTerminal(), outTradeNo);
        //收银员
        MerchantUser merchantUser = merchantUserRepository.fromId(scanPayCommand.getMerchantUserId());
        Merchant merchant = null;
        if (merchantUser != null && merchantUser.getMerchantId() != null) {
            merchant = merchantRepository.fromId(merchantUser.getMerchantId());
        }
        StoreUser storeUser = null;
        if (merchantUser != null && merchantUser.getStoreUserId() != null) {
            storeUser = storeUserRepository.fromId(merchantUser.getStoreUserId());
        }
        Store store = null;
        if (storeUser != null && storeUser.getStoreId() != null) {
            store = storeRepository.fromId(storeUser.getStoreId());
        }
        Agent agent = null;
        if (merchant != null && merchant.getAgentId() != null) {
            agent = agentRepository.fromId(merchant.getAgentId());
        }
        PayChannelId payChannelId = payChannelRepository.selectByPayEntryPayTypeMerchantId(scanPay.getPayEntry(),
                PayType.SCAN_PAY, merchant.getId()).getId();
        Payment payment = new Payment(scanPay.getAmount(), new Money(), new Money(), new Money(),
                new Money(), scanPayCommand.getAttach(), scanPay.getPayEntry(), PayType.SCAN_PAY,
                payChannelId, scanPayCommand.getPayTerminal());
        PayOrder payOrder = null;
        OrderPayThird orderPayThird = null;
        // If an OrderPayThird already exists for this OutTradeNo, the caller is retrying, and the
        // earlier order is reused instead of creating a second one. A null OutTradeNo, or one
        // without a number, always creates a new order.
        if (outTradeNo != null && outTradeNo.getOrderNumber() != null) {
            orderPayThird = orderPayThirdRepository.fromOutTradeNo(outTradeNo);
        }
        if (orderPayThird != null) {
            payOrder = payOrderRepository.fromId(orderPayThird.getPayOrderId());
            // A retry for an order that has already succeeded is refused with jcommander's
            // ParameterException ("订单已支付"), not a BaseException. Callers catching only
            // BaseException will not see it as one.
            if (payOrder.isPaid()) {
                throw new ParameterException("订单已支付");
            }
        } else {
            payOrder = new PayOrder(agent != null ? agent.getId() : new AgentId(0L), merchant.getId(),
                    merchantUser != null ? merchantUser.getId() : new MerchantUserId(0L),
                    storeUser != null ? storeUser.getId() : new StoreUserId(0L),
                    store != null ? store.getId() : new StoreId(0L),
                    new QrcodeId(0L), scanPayCommand.getGood().setGoodsDescription(merchant, store), payment,
                    new PayOrderNumber().createOrderNumber(), PayOrder.Status.NOT_PAID, scanPayCommand.getNote(), scanPayCommand.getTerminalNum());
            payOrderRepository.save(payOrder);

            if (outTradeNo != null && outTradeNo.getOrderNumber() != null) {
                // The link is written only after save, so payOrder.getId() is set. This row is
                // what lets the lookup above find the order when the same OutTradeNo comes again.
                orderPayThirdRepository.save(new OrderPayThird(payOrder.getId(), outTradeNo));
            }
        }
        // The charge runs on either the reused or the new order. This overload sends no Redis
        // trade broadcast after a successful scan.
        payOrder.scanPay(scanPay);
        payOrderRepository.update(payOrder);
        OrderPayResult result = new OrderPayResult();
        result.copyBean(payOrder);
        if (store != null) {
            result.setStoreName(store.getStoreName());
        } else {
            result.setStoreName(merchant.getName());
        }
        if (storeUser != null) {
            result.setRealname(storeUser.getRealname());
        } else {
            result.setRealname(merchant.getContact() != null ? merchant.getContact().getName() : "");
        }
        result.setMerchantName(merchant.getName());
        result.setMerchantNum(merchant.getFlagId());
        return result;
    }

    /**
     * 扫码收银
     *
     * @param appid 第三方应用appid
     * @param outTradeNo 第三方订单对象
     * @param scanPayCommand 扫码收银命令
     * @return OrderPayResult 收银结果
     * @throws BaseException 异常
     */
    public OrderPayResult scanPay(Appid appid, OutTradeNo outTradeNo, ScanPayCommand scanPayCommand) throws BaseException {
        // Same flow as the OutTradeNo overload, except that ScanPay leaves out terminal and
        // outTradeNo. The stored OrderPayThird also records the Appid, which pushThirdOrder later
        // uses to pick the signing secret.
        ScanPay scanPay = new ScanPay(scanPayCommand.getPayEntry(), scanPayCommand.getAmount(),
                scanPayCommand.getDiscountableAmount(), scanPayCommand.getSearchIndex(),
                scanPayCommand.getAuthCode());
        //收银员
        MerchantUser merchantUser = merchantUserRepository.fromId(scanPayCommand.getMerchantUserId());
        Merchant merchant = null;
        if (merchantUser != null && merchantUser.getMerchantId() != null) {
            merchant = merchantRepository.fromId(merchantUser.getMerchantId());
        }
        StoreUser storeUser = null;
        if (merchantUser != null && merchantUser.getStoreUserId() != null) {
            storeUser = storeUserRepository.fromId(merchantUser.getStoreUserId());
        }
        Store store = null;
        if (storeUser != null && storeUser.getStoreId() != null) {
            store = storeRepository.fromId(storeUser.getStoreId());
        }
        Agent agent = null;
        if (merchant != null && merchant.getAgentId() != null) {
            agent = agentRepository.fromId(merchant.getAgentId());
        }
        PayChannelId payChannelId = payChannelRepository.selectByPayEntryPayTypeMerchantId(scanPay.getPayEntry(),
                PayType.SCAN_PAY, merchant.getId()).getId();
        Payment payment = new Payment(scanPay.getAmount(), new Money(), new Money(), new Money(),
                new Money(), scanPayCommand.getAttach(), scanPay.getPayEntry(), PayType.SCAN_PAY,
                payChannelId, scanPayCommand.getPayTerminal());
        PayOrder payOrder = null;
        OrderPayThird orderPayThird = null;
        // Resubmission works as in the previous overload: an existing link for the OutTradeNo
        // reuses its order. The appid is not part of this lookup.
        if (outTradeNo != null && outTradeNo.getOrderNumber() != null) {
            orderPayThird = orderPayThirdRepository.fromOutTradeNo(outTradeNo);
        }
        if (orderPayThird != null) {
            payOrder = payOrderRepository.fromId(orderPayThird.getPayOrderId());
            if (payOrder.isPaid()) {
                throw new ParameterException("订单已支付");
            }
        } else {
            payOrder = new PayOrder(agent != null ? agent.getId() : new AgentId(0L), merchant.getId(),
                    merchantUser != null ? merchantUser.getId() : new MerchantUserId(0L),
                    storeUser != null ? storeUser.getId() : new StoreUserId(0L),
                    store != null ? store.getId() : new StoreId(0L),
                    new QrcodeId(0L), scanPayCommand.getGood().setGoodsDescription(merchant, store), payment,
                    new PayOrderNumber().createOrderNumber(), PayOrder.Status.NOT_PAID, scanPayCommand.getNote(), scanPayCommand.getTerminalNum());
            payOrderRepository.save(payOrder);

            if (outTradeNo != null && outTradeNo.getOrderNumber() != null) {
                // The Appid is stored alongside the outside order number. getSign uses it to find
                // the secret for that application when this order's status is pushed.
                orderPayThirdRepository.save(new OrderPayThird(payOrder.getId(), outTradeNo, appid));
            }
        }
        payOrder.scanPay(scanPay);
        payOrderRepository.update(payOrder);
        OrderPayResult result = new OrderPayResult();
        result.copyBean(payOrder);
        if (store != null) {
            result.setStoreName(store.getStoreName());
        } else {
            result.setStoreName(merchant.getName());
        }
        if (storeUser != null) {
            result.setRealname(storeUser.getRealname());
        } else {
            result.setRealname(merchant.getContact() != null ? merchant.getContact().getName() : "");
        }
        result.setMerchantName(merchant.getName());
        // Unlike the other two overloads, this result does not get the merchant number set.
        return result;
    }

    /**
     * 储值卡支付
     *
     * @param payOrderId       订单Id
     * @param storedMicroPayCommand 储值卡支付命令
     * @return StoredMicroPayResult 储值卡支付返回结果
     */
    public StoredMicroPayResult storedMicroPay(PayOrderId payOrderId, StoredMicroPayCommand storedMicroPayCommand) {
        //执行业务逻辑
        PayOrder payOrder = payOrderRepository.fromId(payOrderId);
        // Pays an order that was created earlier, such as one from precreate, so the order must
        // already exist.
        if (payOrder == null) {
            throw new OrderNotExistsException();
        }
        // Only orders still NOT_PAID, or ones whose last attempt ended PAY_FAILED, may be paid
        // again. Any other status is reported as an expired QR code with error code 080000.
        if (payOrder.getStatus().getCode() != PayOrder.Status.NOT_PAID.getCode() && payOrder.getStatus().getCode() != PayOrder.Status.PAY_FAILED.getCode()) {
            throw new BaseException("080000", "二维码已失效");
        }
        // An order tied to another entry is refused, and the message names that entry. WAIT
        // orders, which precreate creates when no entry is given, may be paid this way.
        if (payOrder.getPayment().getPayEntry() != PayEntry.MSCARDPAY &&
                payOrder.getPayment().getPayEntry() != PayEntry.WAIT) {
            throw new BaseException("080000", "该订单只能" + payOrder.getPayment().getPayEntry().name + "支付");
        }
        // The order is switched to MSCARDPAY and its MICRO_PAY channel before paying, so a WAIT
        // order becomes a stored-card order from here on.
        PayChannelId payChannelId = payChannelRepository.selectByPayEntryPayTypeMerchantId(PayEntry.MSCARDPAY,
                PayType.MICRO_PAY, payOrder.getMerchantId()).getId();
        payOrder.getPayment().changePayment(PayEntry.MSCARDPAY, payChannelId);
        // storedCardPay receives the client IP and the websocket id. This overload sends no
        // websocket push or audio report itself.
        payOrder.storedCardPay(storedMicroPayCommand.getSpbillCreateIp(), storedMicroPayCommand.getWebSocketId());
        payOrderRepository.update(payOrder);
        StoredMicroPayResult result = new StoredMicroPayResult();
        result.setOrderId(payOrder.getId().getId());
        return result;
    }

    /**
     * 储值卡支付
     *
     * @param qrcodeId       码牌Id
     * @param storedMicroPayCommand 储值卡支付命令
     * @return StoredMicroPayResult 储值卡支付返回结果
     */
    public StoredMicroPayResult storedMicroPay(QrcodeId qrcodeId, StoredMicroPayCommand storedMicroPayCommand, MemberId memberId) {
        // The QR code supplies store, merchant and store user. An unknown id fails at once with
        // QrcodeNotExistsException, before any order is created.
        Qrcode qrcode = qrcodeRepository.fromId(qrcodeId);
        if (qrcode == null) {
            throw new QrcodeNotExistsException();
        }
        Store store = null;
        if (qrcode.getStoreId() != null) {
            store = storeRepository.fromId(new StoreId(qrcode.getStoreId()));
        }
        Merchant merchant = null;
        if (store != null && store.getMerchantId() != null) {
            // The merchant is loaded by the id the QR code records. The store's merchant id only
            // decides whether to load it.
            merchant = merchantRepository.fromId(new MerchantId(qrcode.getMerchantId()));
        }
        StoreUser storeUser = null;
        if (qrcode.getStoreUserId() != null) {
            storeUser = storeUserRepository.fromId(new StoreUserId(qrcode.getStoreUserId()));
        }
        MerchantUser merchantUser = null;
        if (storeUser != null && storeUser.getId() != null) {
            // The cashier is found from the QR code's store user together with the merchant,
            // because one store user can be linked to a merchant user per merchant.
            merchantUser = merchantUserRepository.fromStoreUserIdAndMerchantId(storeUser.getId(), merchant.getId());
        }
        Agent agent = null;
        if (merchant != null && merchant.getAgentId() != null) {
            agent = agentRepository.fromId(merchant.getAgentId());
        }
        PayChannelId payChannelId = payChannelRepository.selectByPayEntryPayTypeMerchantId(PayEntry.MSCARDPAY,
                PayType.MICRO_PAY, merchant.getId()).getId();
        // For stored-card payments the amount fills the first slot and the third, fourth and fifth
        // Money slots; only the second starts empty. The channel payments below leave all four
        // slots empty.
        Payment payment = new Payment(storedMicroPayCommand.getAmount(), new Money(), storedMicroPayCommand.getAmount(),
                storedMicroPayCommand.getAmount(), storedMicroPayCommand.getAmount(), "",
                PayEntry.MSCARDPAY, PayType.MICRO_PAY, payChannelId, storedMicroPayCommand.getPayTerminal());
        // The QR code id is kept on the order, so later paid handlers can find the audio device
        // bound to this code through cloudAudioReport.
        PayOrder payOrder = new PayOrder(agent != null ? agent.getId() : new AgentId(0L),
                merchant.getId(), merchantUser != null ? merchantUser.getId() : new MerchantUserId(0L),
                storeUser != null ? storeUser.getId() : new StoreUserId(0L),
                store != null ? store.getId() : new StoreId(0L), qrcodeId, new Good().setGoodsDescription(merchant, store),
                payment, new PayOrderNumber().createOrderNumber(), PayOrder.Status.NOT_PAID, storedMicroPayCommand.getNote());
        payOrderRepository.save(payOrder);
        // Save comes before storedCardPay so the order is recorded before the charge; the update
        // then persists the status the aggregate set.
        payOrder.storedCardPay(storedMicroPayCommand.getSpbillCreateIp(), storedMicroPayCommand.getWebSocketId());
        payOrderRepository.update(payOrder);
        StoredMicroPayResult result = new StoredMicroPayResult();
        result.setOrderId(payOrder.getId().getId());
        return result;
    }

    /**
     * 储值卡支付
     *
     * @param merchantUserId       收银员Id
     * @param storedMicroPayCommand 储值卡支付命令
     * @return StoredMicroPayResult 储值卡支付返回结果
     */
    public StoredMicroPayResult storedMicroPay(MerchantUserId merchantUserId, StoredMicroPayCommand storedMicroPayCommand, MemberId memberId) {
        //收银员
        MerchantUser merchantUser = null;
        // A null merchantUserId skips the cashier lookup, so every party derived from it stays
        // null.
        if (merchantUserId != null) {
            merchantUser = merchantUserRepository.fromId(merchantUserId);
        }
        StoreUser storeUser = null;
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
        Agent agent = null;
        if (merchant != null && merchant.getAgentId() != null) {
            agent = agentRepository.fromId(merchant.getAgentId());
        }
        PayChannelId payChannelId = payChannelRepository.selectByPayEntryPayTypeMerchantId(PayEntry.MSCARDPAY,
                PayType.MICRO_PAY, merchant.getId()).getId();
        Payment payment = new Payment(storedMicroPayCommand.getAmount(), new Money(), storedMicroPayCommand.getAmount(),
                storedMicroPayCommand.getAmount(), storedMicroPayCommand.getAmount(), "",
                PayEntry.MSCARDPAY, PayType.MICRO_PAY, payChannelId, storedMicroPayCommand.getPayTerminal());
        PayOrder payOrder = new PayOrder(agent != null ? agent.getId() : new AgentId(0L),
                merchant.getId(), merchantUser != null ? merchantUser.getId() : new MerchantUserId(0L),
                storeUser != null ? storeUser.getId() : new StoreUserId(0L),
                store != null ? store.getId() : new StoreId(0L), new QrcodeId(0L), new Good().setGoodsDescription(merchant, store),
                payment, new PayOrderNumber().createOrderNumber(), PayOrder.Status.NOT_PAID, storedMicroPayCommand.getNote());
        payOrderRepository.save(payOrder);
        payOrder.storedCardPay(storedMicroPayCommand.getSpbillCreateIp(), storedMicroPayCommand.getWebSocketId());
        payOrderRepository.update(payOrder);
        // Notifications run only when storedCardPay completed the order in this call. The
        // websocket push needs a non-blank id, and the audio report needs a QR code id other than
        // 0, which marks "no code".
        if (payOrder.getStatus() == PayOrder.Status.PAID) {
            if (storedMicroPayCommand.getWebSocketId() != null && StringUtils.isNotBlank(storedMicroPayCommand.getWebSocketId().getId())) {
                webSocketPush(payOrder, storedMicroPayCommand.getWebSocketId());
            }
            if (payOrder.getQrcodeId() != null && payOrder.getQrcodeId().getId() != 0) {
                cloudAudioReport(payOrder);
            }
        }
        StoredMicroPayResult result = new StoredMicroPayResult();
        result.setOrderId(payOrder.getId().getId());
        return result;
    }

    /**
     * 支付宝声波支付
     *
     * @param payOrderId       订单Id
     * @param aliMicroPayCommand 支付宝支付命令
     * @return AliMicroPayResult 支付宝支付返回结果
     */
    public AliMicroPayResult aliMicroPay(PayOrderId payOrderId, AliMicroPayCommand aliMicroPayCommand) throws BaseException {
        //执行业务逻辑
        PayOrder payOrder = payOrderRepository.fromId(payOrderId);
        // Pays an earlier order, so the id must match a stored order. Otherwise
        // OrderNotExistsException is thrown.
        if (payOrder == null) {
            throw new OrderNotExistsException();
        }
        // As with the other pay-by-order-id methods, only NOT_PAID or PAY_FAILED orders can be
        // paid. Anything else is reported as an expired QR code.
        if (payOrder.getStatus().getCode() != PayOrder.Status.NOT_PAID.getCode() && payOrder.getStatus().getCode() != PayOrder.Status.PAY_FAILED.getCode()) {
            throw new BaseException("080000", "二维码已失效");
        }
        // Only ALIPAY or WAIT orders may be paid by Alipay. A WAIT order is switched to ALIPAY and
        // its channel just below.
        if (payOrder.getPayment().getPayEntry() != PayEntry.ALIPAY &&
                payOrder.getPayment().getPayEntry() != PayEntry.WAIT) {
            throw new BaseException("080000", "该订单只能" + payOrder.getPayment().getPayEntry().name + "支付");
        }
        PayChannelId payChannelId = payChannelRepository.selectByPayEntryPayTypeMerchantId(PayEntry.ALIPAY,
                PayType.MICRO_PAY, payOrder.getMerchantId()).getId();
        payOrder.getPayment().changePayment(PayEntry.ALIPAY, payChannelId);
        // Here the amount comes from the stored order, not from the command, so the sum fixed when
        // the order was created is what gets charged.
        AliMicroPayResult aliMicroPayResult = payOrder.aliMicroPay(new AliMicroPay(payOrder.getPayment().getAmount(),
                aliMicroPayCommand.getAliUserId(), aliMicroPayCommand.getWebSocketId()));
        // Persists the status and channel data that aliMicroPay set on the aggregate.
        payOrderRepository.update(payOrder);
        return aliMicroPayResult;
    }

    /**
     * 支付宝声波支付
     *
     * @param qrcodeId       码牌Id
     * @param aliMicroPayCommand 支付宝支付命令
     * @return AliMicroPayResult 支付宝支付返回结果
     */
    public AliMicroPayResult aliMicroPay(QrcodeId qrcodeId, AliMicroPayCommand aliMicroPayCommand) throws BaseException {
        // QR-code flow: the code defines store, merchant and store user, and the order keeps the
        // code's id for the audio report.
        Qrcode qrcode = qrcodeRepository.fromId(qrcodeId);
        if (qrcode == null) {
            throw new QrcodeNotExistsException();
        }
        Store store = null;
        if (qrcode.getStoreId() != null) {
            store = storeRepository.fromId(new StoreId(qrcode.getStoreId()));
        }
        Merchant merchant = null;
        if (store != null && store.getMerchantId() != null) {
            merchant = merchantRepository.fromId(new MerchantId(qrcode.getMerchantId()));
        }
        StoreUser storeUser = null;
        if (qrcode.getStoreUserId() != null) {
            storeUser = storeUserRepository.fromId(new StoreUserId(qrcode.getStoreUserId()));
        }
        MerchantUser merchantUser = null;
        if (storeUser != null && storeUser.getId() != null) {
            merchantUser = merchantUserRepository.fromStoreUserIdAndMerchantId(storeUser.getId(), merchant.getId());
        }
        Agent agent = null;
        if (merchant != null && merchant.getAgentId() != null) {
            agent = agentRepository.fromId(merchant.getAgentId());
        }
        // The entry comes from the command, not a fixed ALIPAY, and feeds both the channel lookup
        // and the Payment.
        PayChannelId payChannelId = payChannelRepository.selectByPayEntryPayTypeMerchantId(aliMicroPayCommand.getPayEntry(),
                PayType.MICRO_PAY, merchant.getId()).getId();
        Payment payment = new Payment(aliMicroPayCommand.getAmount(), new Money(), new Money(),
                new Money(), new Money(), "", aliMicroPayCommand.getPayEntry(), PayType.MICRO_PAY,
                payChannelId, aliMicroPayCommand.getPayTerminal());
        PayOrder payOrder = new PayOrder(agent != null ? agent.getId() : new AgentId(0L), merchant.getId(),
                merchantUser != null ? merchantUser.getId() : new MerchantUserId(0L),
                storeUser != null ? storeUser.getId() : new StoreUserId(0L),
                store != null ? store.getId() : new StoreId(0L),
                qrcodeId, new Good().setGoodsDescription(merchant, store), payment,
                new PayOrderNumber().createOrderNumber(), PayOrder.Status.NOT_PAID, aliMicroPayCommand.getNote());
        payOrderRepository.save(payOrder);
        // Amount, payer id and websocket id come from the command. The aggregate returns the
        // channel result, which is passed back to the caller.
        AliMicroPayResult aliMicroPayResult = payOrder.aliMicroPay(new AliMicroPay(aliMicroPayCommand.getAmount(),
                aliMicroPayCommand.getAliUserId(), aliMicroPayCommand.getWebSocketId()));
        payOrderRepository.update(payOrder);
        return aliMicroPayResult;
    }

    /**
     * 支付宝声波支付
     *
     * @param merchantUserId       收银员Id
     * @param aliMicroPayCommand 支付宝支付命令
     * @return AliMicroPayResult 支付宝支付返回结果
     */
    public AliMicroPayResult aliMicroPay(MerchantUserId merchantUserId, AliMicroPayCommand aliMicroPayCommand) {
        //收银员
        MerchantUser merchantUser = null;
        // Cashier flow: the order is built from the merchant user's links, and the QR code id is
        // fixed at 0.
        if (merchantUserId != null) {
            merchantUser = merchantUserRepository.fromId(merchantUserId);
        }
        StoreUser storeUser = null;
        if (merchantUser != null && merchantUser.getStoreUserId() != null) {
            storeUser = storeUserRepository.fromId(merchantUser.getStoreUserId());
        }
        Merchant merchant = null;
        if (merchantUser != null && merchantUser.getMerchantId() != null) {
            merchant = merchantRepository.fromId(merchantUser.getMerchantId());
        }
        Store store = null;
        if (storeUser != null && storeUser.getStoreId() != null) {
            store = storeRepository.fromId(storeUser.getStoreId());
        }
        Agent agent = null;
        if (merchant != null && merchant.getAgentId() != null) {
            agent = agentRepository.fromId(merchant.getAgentId());
        }
        PayChannelId payChannelId = payChannelRepository.selectByPayEntryPayTypeMerchantId(aliMicroPayCommand.getPayEntry(),
                PayType.MICRO_PAY, merchant.getId()).getId();
        Payment payment = new Payment(aliMicroPayCommand.getAmount(), new Money(), new Money(),
                new Money(), new Money(), "", aliMicroPayCommand.getPayEntry(), PayType.MICRO_PAY,
                payChannelId, aliMicroPayCommand.getPayTerminal());
        PayOrder payOrder = new PayOrder(agent != null ? agent.getId() : new AgentId(0L), merchant.getId(),
                merchantUser != null ? merchantUser.getId() : new MerchantUserId(0L),
                storeUser != null ? storeUser.getId() : new StoreUserId(0L),
                store != null ? store.getId() : new StoreId(0L), new QrcodeId(0L),
                new Good().setGoodsDescription(merchant, store), payment, new PayOrderNumber().createOrderNumber(),
                PayOrder.Status.NOT_PAID, aliMicroPayCommand.getNote());
        payOrderRepository.save(payOrder);
        // The aggregate gets the command's amount, the Alipay user id and the websocket id. The
        // websocket id lets the confirmation later push the result to the right client.
        AliMicroPayResult aliMicroPayResult = payOrder.aliMicroPay(new AliMicroPay(aliMicroPayCommand.getAmount(),
                aliMicroPayCommand.getAliUserId(), aliMicroPayCommand.getWebSocketId()));
        payOrderRepository.update(payOrder);
        return aliMicroPayResult;
    }

    /**
     * 确认支付宝声波支付结果
     *
     * @param aliMicroPayConfirmCommand 支付回调
     * @return String
     */
    public String confirmAliMicroPay(AliMicroPayConfirmCommand aliMicroPayConfirmCommand) throws BaseException {
        // This is the string the notifier receives. It starts as SUCCESS and changes only for an
        // unknown order (FAIL) or a third-party push that did not answer SUCCESS.
        String result = "SUCCESS";
        // The notification names the order by out_trade_no, which is matched against this
        // service's own order number, not a third-party number.
        PayOrder payOrder = payOrderRepository.fromOrderNumber(new PayOrderNumber(
                aliMicroPayConfirmCommand.getAliPayBack().getOut_trade_no()));
        if (payOrder == null) {
            result = "FAIL";
            return result;
        }
        //订单已处理过
        if (payOrder.isPaid()) {
            // A repeated notification for an order already paid returns SUCCESS without refreshing
            // or pushing again, so notifications are not repeated.
            return result;
        }
        // 刷新支付订单状态
        payOrder.refresh();
        // 推送第三方订单状态
        String pushResult = pushThirdOrder(payOrder);
        // A non-SUCCESS push answer replaces the result. For example, "FAILURE" from
        // pushThirdOrder is what the notifier receives, and a null answer makes this method return
        // null.
        if (pushResult == null || !pushResult.toUpperCase().equals("SUCCESS")) {
            result = pushResult;
        }
        //支付成功
        if (payOrder.isPaid()) {
            // The order is persisted only when refresh made it paid. A refresh that leaves it
            // unpaid is not saved here.
            payOrderRepository.update(payOrder);
            // redis广播交易消息
            pushRedisTask(payOrder.getMerchantId().getId(), payOrder.getMerchantUserId().getId(),
                    payOrder.getStoreUserId().getId(), payOrder.getStoreId().getId(), payOrder.getPayOrderNumber().getOrderNumber(),
                    payOrder.getPayment().getAmount().getValue().toString(), payOrder.getPayment().getPayTime(), Constants.TradeType.PAYMENT.getCode(),
                    null, payOrder.getPayment().getPayTerminal());
            //推送前端支付结果
            webSocketPush(payOrder, new WebSocketId(aliMicroPayConfirmCommand.getWebsocketId()));
            //云音响推送
            if (payOrder.getQrcodeId() != null && payOrder.getQrcodeId().getId() != 0) {
                // The audio device is notified only for orders created from a real QR code; id 0
                // means the order had none.
                cloudAudioReport(payOrder);
            }
            // Runs last, after the database update and the Redis and websocket pushes.
            clientPushMessageDomainService.payCallBackPushMessage(payOrder);
        }
        return result;
    }

    /**
     * 微信扫码支付
     *
     * @param qrcodeId       码牌Id
     * @param wxMicroPayCommand 微信扫码支付命令
     * @return WxMicroPayResult 微信扫码支付返回结果
     */
    public WxMicroPayResult wxMicroPay(QrcodeId qrcodeId, WxMicroPayCommand wxMicroPayCommand) throws BaseException {
        // QR-code WeChat flow. An unknown code fails with QrcodeNotExistsException before any
        // order is created.
        Qrcode qrcode = qrcodeRepository.fromId(qrcodeId);
        if (qrcode == null) {
            throw new QrcodeNotExistsException();
        }
        Store store = null;
        if (qrcode.getStoreId() != null) {
            store = storeRepository.fromId(new StoreId(qrcode.getStoreId()));
        }
        Merchant merchant = null;
        if (store != null && store.getMerchantId() != null) {
            merchant = merchantRepository.fromId(new MerchantId(qrcode.getMerchantId()));
        }
        StoreUser storeUser = null;
        if (qrcode.getStoreUserId() != null) {
            storeUser = storeUserRepository.fromId(new StoreUserId(qrcode.getStoreUserId()));
        }
        MerchantUser merchantUser = null;
        if (storeUser != null && storeUser.getId() != null) {
            merchantUser = merchantUserRepository.fromStoreUserIdAndMerchantId(storeUser.getId(), merchant.getId());
        }
        Agent agent = null;
        if (merchant != null && merchant.getAgentId() != null) {
            agent = agentRepository.fromId(merchant.getAgentId());
        }
        // The entry comes from the command, so the same method can create orders for another entry
        // if the caller sends one.
        PayChannelId payChannelId = payChannelRepository.selectByPayEntryPayTypeMerchantId(wxMicroPayCommand.getPayEntry(),
                PayType.MICRO_PAY, merchant.getId()).getId();
        Payment payment = new Payment(wxMicroPayCommand.getAmount(), new Money(), new Money(),
                new Money(), new Money(), "", wxMicroPayCommand.getPayEntry(),
                PayType.MICRO_PAY, payChannelId, wxMicroPayCommand.getPayTerminal());
        PayOrder payOrder = new PayOrder(agent != null ? agent.getId() : new AgentId(0L), merchant.getId(),
                merchantUser != null ? merchantUser.getId() : new MerchantUserId(0L),
                storeUser != null ? storeUser.getId() : new StoreUserId(0L),
                store != null ? store.getId() : new StoreId(0L),
                qrcodeId, new Good().setGoodsDescription(merchant, store), payment,
                new PayOrderNumber().createOrderNumber(), PayOrder.Status.NOT_PAID, wxMicroPayCommand.getNote());
        payOrderRepository.save(payOrder);
        // WeiXinAccess, client IP and websocket id go to the aggregate, which returns the
        // channel's result for the caller.
        WxMicroPayResult wxMicroPayResult = payOrder.wxMicroPay(new WxMicroPay(wxMicroPayCommand.getAmount(),
                wxMicroPayCommand.getWeiXinAccess(), wxMicroPayCommand.getSpbillCreateIp(), wxMicroPayCommand.getWebSocketId()));
        payOrderRepository.update(payOrder);
        return wxMicroPayResult;
    }

    /**
     * 微信扫码支付
     *
     * @param payOrderId       订单Id
     * @param wxMicroPayCommand 微信扫码支付命令
     * @return WxMicroPayResult 微信扫码支付返回结果
     */
    public WxMicroPayResult wxMicroPay(PayOrderId payOrderId, WxMicroPayCommand wxMicroPayCommand) throws BaseException {
        // Pays an existing order, such as a precreated one. An unknown id throws
        // OrderNotExistsException.
        PayOrder payOrder = payOrderRepository.fromId(payOrderId);
        if (payOrder == null) {
            throw new OrderNotExistsException();
        }
        // Only NOT_PAID or PAY_FAILED orders may be paid. Any other status is reported as an
        // expired QR code (080000).
        if (payOrder.getStatus().getCode() != PayOrder.Status.NOT_PAID.getCode() && payOrder.getStatus().getCode() != PayOrder.Status.PAY_FAILED.getCode()) {
            throw new BaseException("080000", "二维码已失效");
        }
        // This method accepts orders tied to WXPAY, MSCARDPAY or WAIT, one more entry than the
        // Alipay and stored-card versions allow.
        if (payOrder.getPayment().getPayEntry() != PayEntry.WXPAY &&
                payOrder.getPayment().getPayEntry() != PayEntry.MSCARDPAY &&
                payOrder.getPayment().getPayEntry() != PayEntry.WAIT) {
            throw new BaseException("080000", "该订单只能" + payOrder.getPayment().getPayEntry().name + "支付");
        }
        PayChannelId payChannelId = payChannelRepository.selectByPayEntryPayTypeMerchantId(wxMicroPayCommand.getPayEntry(),
                PayType.MICRO_PAY, payOrder.getMerchantId()).getId();
        // The order takes the command's entry and that entry's channel. A WAIT order therefore
        // gets its real entry here.
        payOrder.getPayment().changePayment(wxMicroPayCommand.getPayEntry(), payChannelId);
        // Unlike aliMicroPay by order id, the amount here comes from the command, not from the
        // stored order.
        WxMicroPayResult wxMicroPayResult = payOrder.wxMicroPay(new WxMicroPay(wxMicroPayCommand.getAmount(),
                wxMicroPayCommand.getWeiXinAccess(), wxMicroPayCommand.getSpbillCreateIp(), wxMicroPayCommand.getWebSocketId()));
        payOrderRepository.update(payOrder);
        return wxMicroPayResult;
    }

    /**
     * 微信扫码支付
     *
     * @param merchantUserId       收银员Id
     * @param wxMicroPayCommand 微信扫码支付命令
     * @return WxMicroPayResult 微信扫码支付返回结果
     */
    public WxMicroPayResult wxMicroPay(MerchantUserId merchantUserId, WxMicroPayCommand wxMicroPayCommand) throws BaseException {
        //收银员
        MerchantUser merchantUser = null;
        // Cashier flow: parties come from the merchant user, and the QR code id is 0, so later
        // confirmations do not notify an audio device.
        if (merchantUserId != null) {
            merchantUser = merchantUserRepository.fromId(merchantUserId);
        }
        StoreUser storeUser = null;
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
        Agent agent = null;
        if (merchant != null && merchant.getAgentId() != null) {
            agent = agentRepository.fromId(merchant.getAgentId());
        }
        PayChannelId payChannelId = payChannelRepository.selectByPayEntryPayTypeMerchantId(wxMicroPayCommand.getPayEntry(),
                PayType.MICRO_PAY, merchant.getId()).getId();
        Payment payment = new Payment(wxMicroPayCommand.getAmount(), new Money(), new Money(),
                new Money(), new Money(), "", wxMicroPayCommand.getPayEntry(),
                PayType.MICRO_PAY, payChannelId, wxMicroPayCommand.getPayTerminal());
        // Missing store user or store become ids of 0. The note comes from the command.
        PayOrder payOrder = new PayOrder(agent != null ? agent.getId() : new AgentId(0L), merchant.getId(),
                merchantUser != null ? merchantUser.getId() : new MerchantUserId(0L),
                storeUser != null ? storeUser.getId() : new StoreUserId(0L),
                store != null ? store.getId() : new StoreId(0L),
                new QrcodeId(0L), new Good().setGoodsDescription(merchant, store), payment,
                new PayOrderNumber().createOrderNumber(), PayOrder.Status.NOT_PAID, wxMicroPayCommand.getNote());
        payOrderRepository.save(payOrder);
        WxMicroPayResult wxMicroPayResult = payOrder.wxMicroPay(new WxMicroPay(wxMicroPayCommand.getAmount(),
                wxMicroPayCommand.getWeiXinAccess(), wxMicroPayCommand.getSpbillCreateIp(), wxMicroPayCommand.getWebSocketId()));
        payOrderRepository.update(payOrder);
        return wxMicroPayResult;
    }


    /**
     * 微信小程序支付
     *
     * @param storeId       门店Id
     * @param wxAppletPayCommand 微信小程序支付命令
     * @return WxMicroPayResult 微信支付返回结果
     */
    public WxMicroPayResult wxAppletPay(StoreId storeId, WxAppletPayCommand wxAppletPayCommand) throws BaseException {
        Store store = null;
        // A null store id, or an id of 0, leaves the store null, and then the merchant and the
        // channel lookup cannot be resolved.
        if (storeId != null && storeId.getId() != 0) {
            store = storeRepository.fromId(storeId);
        }
        Merchant merchant = null;
        if (store != null && store.getMerchantId() != null) {
            merchant = merchantRepository.fromId(store.getMerchantId());
        }
        Agent agent = null;
        if (merchant != null && merchant.getAgentId() != null) {
            agent = agentRepository.fromId(merchant.getAgentId());
        }
        // The entry is always WXPAY with MICRO_PAY, and the terminal is fixed to MINI_APPS.
        PayChannelId payChannelId = payChannelRepository.selectByPayEntryPayTypeMerchantId(PayEntry.WXPAY,
                PayType.MICRO_PAY, merchant.getId()).getId();
        Payment payment = new Payment(wxAppletPayCommand.getAmount(), new Money(), new Money(),
                new Money(), new Money(), "", PayEntry.WXPAY,
                PayType.MICRO_PAY, payChannelId, PayTerminal.MINI_APPS);
        // Mini-program orders have no cashier or store user, so both are recorded as id 0 and the
        // note is empty.
        PayOrder payOrder = new PayOrder(agent != null ? agent.getId() : new AgentId(0L), merchant.getId(),
                new MerchantUserId(0L),
                new StoreUserId(0L),
                store != null ? store.getId() : new StoreId(0L),
                new QrcodeId(0L), new Good().setGoodsDescription(merchant, store), payment,
                new PayOrderNumber().createOrderNumber(), PayOrder.Status.NOT_PAID, "");
        payOrderRepository.save(payOrder);

        // 保存订单回调，存在时
        if (wxAppletPayCommand.getCallBackUrl() != null && !wxAppletPayCommand.getCallBackUrl().getUrl().isEmpty()) {
            OrderReturnBack orderReturnBack = new OrderReturnBack(payOrder.getId(), wxAppletPayCommand.getCallBackUrl());
            orderReturnBackRepository.save(orderReturnBack);

            OrderPayThird orderPayThird = new OrderPayThird(payOrder.getId(), wxAppletPayCommand.getOutTradeNo(), wxAppletPayCommand.getAppid());
            orderPayThirdRepository.save(orderPayThird);
        }

        // Only the payer's sub openid is set. The merchant-id overload below also sets a sub
        // appid.
        WeiXinAccess weiXinAccess = new WeiXinAccess();
        weiXinAccess.setSubOpenid(wxAppletPayCommand.getOpenId().getOpenid());

        // No websocket id is passed for mini-program payments.
        WxMicroPayResult wxMicroPayResult = payOrder.wxMicroPay(new WxMicroPay(wxAppletPayCommand.getAmount(),
                weiXinAccess, wxAppletPayCommand.getSpbillCreateIp()));

        // Persists whatever state wxMicroPay set, including the channel result data.
        payOrderRepository.update(payOrder);
        return wxMicroPayResult;
    }


    /**
     * 微信小程序支付
     *
     * @param subAppid       子公众号
     * @param merchantId       商户Id
     * @param wxAppletPayCommand 微信小程序支付命令
     * @return WxMicroPayResult 微信支付返回结果
     */
    public WxMicroPayResult wxAppletPay(String subAppid, MerchantId merchantId, WxAppletPayCommand wxAppletPayCommand) throws BaseException {

        // A null merchant id leaves the merchant null; the channel lookup then needs
        // merchant.getId().
        Merchant merchant = null;
        if (merchantId != null) {
            merchant = merchantRepository.fromId(merchantId);
        }

        Agent agent = null;
        if (merchant != null && merchant.getAgentId() != null) {
            agent = agentRepository.fromId(merchant.getAgentId());
        }
        PayChannelId payChannelId = payChannelRepository.selectByPayEntryPayTypeMerchantId(PayEntry.WXPAY,
                PayType.MICRO_PAY, merchant.getId()).getId();
        Payment payment = new Payment(wxAppletPayCommand.getAmount(), new Money(), new Money(),
                new Money(), new Money(), "", PayEntry.WXPAY,
                PayType.MICRO_PAY, payChannelId, PayTerminal.MINI_APPS);
        // This overload has no store, so the store id is 0 and the goods description is built from
        // the merchant alone.
        PayOrder payOrder = new PayOrder(agent != null ? agent.getId() : new AgentId(0L), merchant.getId(),
                new MerchantUserId(0L),
                new StoreUserId(0L),
                new StoreId(0L),
                new QrcodeId(0L), new Good().setGoodsDescription(merchant, null), payment,
                new PayOrderNumber().createOrderNumber(), PayOrder.Status.NOT_PAID, "");
        payOrderRepository.save(payOrder);



        // 保存订单回调，存在时
        if (wxAppletPayCommand.getCallBackUrl() != null && !wxAppletPayCommand.getCallBackUrl().getUrl().isEmpty()) {
            OrderReturnBack orderReturnBack = new OrderReturnBack(payOrder.getId(), wxAppletPayCommand.getCallBackUrl());
            orderReturnBackRepository.save(orderReturnBack);

            OrderPayThird orderPayThird = new OrderPayThird(payOrder.getId(), wxAppletPayCommand.getOutTradeNo(), wxAppletPayCommand.getAppid());
            orderPayThirdRepository.save(orderPayThird);
        }

        WeiXinAccess weiXinAccess = new WeiXinAccess();
        // The caller-supplied sub appid is sent along with the openid, so the payment is made
        // under that mini-program's account.
        weiXinAccess.setSubAppid(subAppid);
        weiXinAccess.setSubOpenid(wxAppletPayCommand.getOpenId().getOpenid());

        WxMicroPayResult wxMicroPayResult = payOrder.wxMicroPay(new WxMicroPay(wxAppletPayCommand.getAmount(),
                weiXinAccess, wxAppletPayCommand.getSpbillCreateIp()));

        payOrderRepository.update(payOrder);
        return wxMicroPayResult;
    }


    /**
     * 微信扫码支付结果
     *
     * @param wxMicroPayConfirmCommand 支付回调
     * @return String
     */
    public String confirmWxMicroPay(WxMicroPayConfirmCommand wxMicroPayConfirmCommand) throws BaseException {
        // Same shape as the Alipay confirmation, except that an unknown order throws
        // OrderNotExistsException instead of returning FAIL.
        String result = "SUCCESS";
        log.info("扫码支付回调start...");
        // Logs the whole command through its toString before any lookup.
        log.info("回调请求:" + wxMicroPayConfirmCommand.toString());
        PayOrder payOrder = payOrderRepository.fromOrderNumber(new PayOrderNumber(wxMicroPayConfirmCommand.getOut_trade_no()));
        if (payOrder == null) {
            throw new OrderNotExistsException();
        }
        //订单已处理过
        if (payOrder.isPaid()) {
            // An order already paid returns SUCCESS at once, so repeated notifications cause no
            // refresh or new pushes.
            return result;
        }
        // 刷新支付订单状态
        payOrder.refresh();
        String pushResult = pushThirdOrder(payOrder);
        // As in the Alipay handler, any push answer other than SUCCESS, compared
        // case-insensitively, becomes the return value.
        if (pushResult == null || !pushResult.toUpperCase().equals("SUCCESS")) {
            result = pushResult;
        }
        //支付成功
        if (payOrder.isPaid()) {
            payOrderRepository.update(payOrder);
            // redis广播交易消息
            pushRedisTask(payOrder.getMerchantId().getId(), payOrder.getMerchantUserId().getId(),
                    payOrder.getStoreUserId().getId(), payOrder.getStoreId().getId(), payOrder.getPayOrderNumber().getOrderNumber(),
                    payOrder.getPayment().getAmount().getValue().toString(), payOrder.getPayment().getPayTime(), Constants.TradeType.PAYMENT.getCode(),
                    null, payOrder.getPayment().getPayTerminal());
            //推送前端支付结果
            if (wxMicroPayConfirmCommand.getWebsocketId() != null) {
                webSocketPush(payOrder, new WebSocketId(wxMicroPayConfirmCommand.getWebsocketId()));
            }
            //云音响推送
            if (payOrder.getQrcodeId() != null && payOrder.getQrcodeId().getId() != 0) {
                cloudAudioReport(payOrder);
            }
            clientPushMessageDomainService.payCallBackPushMessage(payOrder);
        }
        return result;
    }

    /**
     * 生成签名
     *
     * @param request 待签名的参数串
     * @param appid 第三方应用appid
     * @return 签名，参数串为空时返回null
     */
    private String getSign(String request, String appid) {

        //参数排序
        Map<String, String> map = new TreeMap<String, String>();
        // A null request returns null, which pushThirdOrder treats as "no open_sign".
        if (request != null) {
            // Pairs are split on "&" and then on "=", and the TreeMap keeps them sorted by key.
            // For example, "code=0&out_trade_no=&trade_id=88" gives {code=0, trade_id=88}:
            // out_trade_no is dropped because splitting "out_trade_no=" yields a single part.
            String[] splitRequests = request.split("&");
            for (String splitRequest : splitRequests) {
                String[] split = splitRequest.split("=");
                if (split.length > 1) {
                    map.put(split[0], split[1]);
                }
            }
            //获取签名字段
            String appsecret = null;

            InMerchantApplicationExample inMerchantApplicationExample = new InMerchantApplicationExample();
            inMerchantApplicationExample.createCriteria().andAppidEqualTo(appid);

            // The secret is found by appid, first among merchant applications; the first matching
            // row wins.
            List<InMerchantApplication> inMerchantApplications = inMerchantApplicationMapper.selectByExample(inMerchantApplicationExample);

            if (inMerchantApplications != null && inMerchantApplications.size() > 0) {
                appsecret = inMerchantApplications.get(0).getAppsecret();
            }

            // Only when no merchant application matched is the open application's key used
            // instead.
            if (appsecret == null) {
                InOpenApplicationExample inOpenApplicationExample = new InOpenApplicationExample();
                inOpenApplicationExample.createCriteria().andAppIdEqualTo(appid);
                List<InOpenApplication> inOpenApplications = inOpenApplicationMapper.selectByExample(inOpenApplicationExample);
                if (inOpenApplications != null && inOpenApplications.size() > 0) {
                    appsecret = inOpenApplications.get(0).getKey();
                }
            }
            // SignSdkUtils builds the string to hash from the sorted pairs and the secret. The MD5
            // hex digest is upper-cased, so the result is 32 characters from 0-9 and A-F.
            StringBuilder stringBuilder = SignSdkUtils.spliceString(map,appsecret);
            //MD5加密  签名
            return DigestUtils.md5Hex(stringBuilder.toString()).toUpperCase();
        }
        return null;
    }

    /**
     * 拉卡拉支付
     *
     * @param lacaraPayCommand 拉卡拉支付命令
     * @return LacaraPayResult 拉卡拉支付返回结果
     */

    public LacaraPayResult lacaraPay(LacaraPayCommand lacaraPayCommand) throws BaseException {
        // POS flow: parties come from the cashier's links, the same way as in scanPay.
        MerchantUser merchantUser = merchantUserRepository.fromId(lacaraPayCommand.getMerchantUserId());
        Merchant merchant = null;
        if (merchantUser != null && merchantUser.getMerchantId() != null) {
            merchant = merchantRepository.fromId(merchantUser.getMerchantId());
        }

        StoreUser storeUser = null;
        if (merchantUser != null && merchantUser.getStoreUserId() != null) {
            storeUser = storeUserRepository.fromId(merchantUser.getStoreUserId());
        }

        Store store = null;
        if (storeUser != null && storeUser.getStoreId() != null) {
            store = storeRepository.fromId(storeUser.getStoreId());
        }

        Agent agent = null;
        if (merchant != null && merchant.getAgentId() != null) {
            agent = agentRepository.fromId(merchant.getAgentId());
        }

        // The channel is looked up with PayType.POS_PAY, not MICRO_PAY, for the command's entry.
        PayChannelId payChannelId = payChannelRepository.selectByPayEntryPayTypeMerchantId(lacaraPayCommand.getPayEntry(),
                PayType.POS_PAY, merchant.getId()).getId();

        Payment payment = new Payment(lacaraPayCommand.getAmount(), new Money(), new Money(),
                new Money(), new Money(), "", lacaraPayCommand.getPayEntry(),
                PayType.POS_PAY, payChannelId, lacaraPayCommand.getPayTerminal());

        // This shorter constructor takes no QR code id, goods or note.
        PayOrder payOrder = new PayOrder(agent != null ? agent.getId() : new AgentId(0L), merchant.getId(),
                merchantUser != null ? merchantUser.getId() : new MerchantUserId(0L),
                storeUser != null ? storeUser.getId() : new StoreUserId(0L),
                store != null ? store.getId() : new StoreId(0L),
                payment, new PayOrderNumber().createOrderNumber(), PayOrder.Status.NOT_PAID);
        payOrderRepository.save(payOrder);
        // lakalaPay gets the amount twice: once as an argument and once inside the LakalaPay value
        // along with the entry and terminal.
        payOrder.lakalaPay(lacaraPayCommand.getAmount(), new LakalaPay(lacaraPayCommand.getAmount(),
                lacaraPayCommand.getPayEntry(), lacaraPayCommand.getTerminal()));
        // Only the order number is returned. The terminal sends it back to confirmLacaraPay when
        // the card result is known.
        return new LacaraPayResult(payOrder.getPayOrderNumber().getOrderNumber());

    }

    /**
     * 虚拟账户支付
     *
     * @param accountPayCommand 虚拟账户支付命令
     * @return 结果集
     */

    public OrderPayResult accountPay(AccountPayCommand accountPayCommand) throws BaseException {
        // Builds an order that is complete from the start. No outside channel is called, and
        // parties come from the cashier's links.
        MerchantUser merchantUser = merchantUserRepository.fromId(accountPayCommand.getMerchantUserId());
        Merchant merchant = null;
        if (merchantUser != null && merchantUser.getMerchantId() != null) {
            merchant = merchantRepository.fromId(merchantUser.getMerchantId());
        }

        StoreUser storeUser = null;
        if (merchantUser != null && merchantUser.getStoreUserId() != null) {
            storeUser = storeUserRepository.fromId(merchantUser.getStoreUserId());
        }

        Store store = null;
        if (storeUser != null && storeUser.getStoreId() != null) {
            store = storeRepository.fromId(storeUser.getStoreId());
        }

        Agent agent = null;
        if (merchant != null && merchant.getAgentId() != null) {
            agent = agentRepository.fromId(merchant.getAgentId());
        }

        // The channel is a fixed id, not a repository lookup, so the command's entry does not
        // affect which channel is recorded.
        PayChannelId payChannelId = new PayChannelId(17L);

        // Entry and pay type come from the command, and the amount fills the first, third, fourth
        // and fifth Money slots. This constructor takes no attach text.
        Payment payment = new Payment(accountPayCommand.getAmount(), new Money(), accountPayCommand.getAmount(),
                accountPayCommand.getAmount(), accountPayCommand.getAmount(), accountPayCommand.getPayEntry(),
                accountPayCommand.getPayType(), payChannelId, accountPayCommand.getPayTerminal());
        Good good = new Good();
        // The order is created directly with status PAID and saved once. Nothing calls the
        // aggregate afterwards.
        PayOrder payOrder = new PayOrder(agent != null ? agent.getId() : new AgentId(0L), merchant.getId(),
                merchantUser != null ? merchantUser.getId() : new MerchantUserId(0L),
                storeUser != null ? storeUser.getId() : new StoreUserId(0L),
                store != null ? store.getId() : new StoreId(0L),
                payment, new PayOrderNumber().createOrderNumber(), PayOrder.Status.PAID, good.setGoodsDescription(merchant, store), accountPayCommand.getNote());
        payOrderRepository.save(payOrder);

        //保存交易记录
        AgentOrderTransaction orderTransaction = new AgentOrderTransaction();
        // A transaction row is written at once as PAY and FINISHED, with the same time for
        // creation, end and update.
        orderTransaction.setCreateTime(new Date());
        orderTransaction.setOrderId(payOrder.getId().getId());
        orderTransaction.setPayChannelId(payOrder.getPayment().getPayChannelId().getId());
        orderTransaction.setPayEntry((byte) payOrder.getPayment().getPayEntry().value);
        orderTransaction.setType((byte) PayTransaction.Type.PAY.getCode());
        orderTransaction.setStatus((byte) PayTransaction.Status.FINISHED.getCode());
        // The amount passes through doubleValue into a new BigDecimal for the transaction row.
        orderTransaction.setAmount(new BigDecimal(payOrder.getPayment().getAmount().getValue().doubleValue()));
        orderTransaction.setEndTime(new Date());
        orderTransaction.setUpdateTime(new Date());
        orderTransactionRepository.save(orderTransaction);

        //定义结果集
        OrderPayResult result = new OrderPayResult();
        result.copyBean(payOrder);
        if (store != null) {
            result.setStoreName(store.getStoreName());
        } else {
            result.setStoreName(merchant.getName());
        }
        if (storeUser != null) {
            result.setRealname(storeUser.getRealname());
        } else {
            result.setRealname(merchant.getContact() != null ? merchant.getContact().getName() : "");
        }
        result.setMerchantName(merchant.getName());
        result.setMerchantNum(merchant.getFlagId());
        return result;
    }

    /**
     * 收银员银联支付
     *
     * @param chinaumsPayCommand 银联支付命令
     * @return ChinaumsPayResult 银联支付返回结果
     */

    public ChinaumsPayResult chinaumsPay(ChinaumsPayCommand chinaumsPayCommand) throws BaseException {
        // A terminal with a number is required. Otherwise the call fails with 080000 "设备码不能为空"
        // before any lookup.
        if (chinaumsPayCommand.getTerminal() != null && chinaumsPayCommand.getTerminal().getNumber() != null) {
            MerchantUser merchantUser = merchantUserRepository.fromId(chinaumsPayCommand.getMerchantUserId());
            Merchant merchant = null;
            if (merchantUser != null && merchantUser.getMerchantId() != null) {
                merchant = merchantRepository.fromId(merchantUser.getMerchantId());
            }

            StoreUser storeUser = null;
            if (merchantUser != null && merchantUser.getStoreUserId() != null) {
                storeUser = storeUserRepository.fromId(merchantUser.getStoreUserId());
            }

            Store store = null;
            if (storeUser != null && storeUser.getStoreId() != null) {
                store = storeRepository.fromId(storeUser.getStoreId());
            }

            Agent agent = null;
            if (merchant != null && merchant.getAgentId() != null) {
                agent = agentRepository.fromId(merchant.getAgentId());
            }

            // The channel is looked up as POS_PAY for the command's entry and the cashier's
            // merchant.
            PayChannelId payChannelId = payChannelRepository.selectByPayEntryPayTypeMerchantId(chinaumsPayCommand.getPayEntry(),
                    PayType.POS_PAY, merchant.getId()).getId();

            Payment payment = new Payment(chinaumsPayCommand.getAmount(), new Money(), new Money(),
                    new Money(), new Money(), "", chinaumsPayCommand.getPayEntry(),
                    PayType.POS_PAY, payChannelId, chinaumsPayCommand.getPayTerminal());

            // The short constructor is used: no QR code, goods or note.
            PayOrder payOrder = new PayOrder(agent != null ? agent.getId() : new AgentId(0L), merchant.getId(),
                    merchantUser != null ? merchantUser.getId() : new MerchantUserId(0L),
                    storeUser != null ? storeUser.getId() : new StoreUserId(0L),
                    store != null ? store.getId() : new StoreId(0L),
                    payment, new PayOrderNumber().createOrderNumber(), PayOrder.Status.NOT_PAID);
            payOrderRepository.save(payOrder);
            // The aggregate records the card payment request. Only the order number goes back to
            // the device, which later reports the result through chinaumsRefreshPay.
            payOrder.chinaumsPay(chinaumsPayCommand.getAmount(), new ChinaumsPayConfirm(chinaumsPayCommand.getAmount(),
                    chinaumsPayCommand.getPayEntry(), chinaumsPayCommand.getTerminal()));
            return new ChinaumsPayResult(payOrder.getPayOrderNumber().getOrderNumber());
        } else {
            throw new BaseException("080000", "设备码不能为空");
        }
    }


    /**
     * 银联设备刷新交易记录信息
     *
     * @param chinaumsRefreshPayCommand 银联交易刷新命令
     * @return OrderPayResult 订单结果
     */
    public OrderPayResult chinaumsRefreshPay(ChinaumsRefreshPayCommand chinaumsRefreshPayCommand) throws BaseException {
        // The device names the order by its order number. An unknown number throws
        // OrderNotExistsException.
        PayOrder payOrder = payOrderRepository.fromOrderNumber(chinaumsRefreshPayCommand.getPayOrderNumber());
        if (payOrder == null) {
            throw new OrderNotExistsException();
        }
        // Every field the device reports goes into ChinaumsRefreshConfirm by position, so the
        // argument order must match that constructor's parameter order.
        payOrder.chinaumsRefreshPay(new ChinaumsRefreshConfirm(chinaumsRefreshPayCommand.getTerminal(),
                chinaumsRefreshPayCommand.getResCode(), chinaumsRefreshPayCommand.getResDesc(),
                chinaumsRefreshPayCommand.getAppName(), chinaumsRefreshPayCommand.getTransId(),
                chinaumsRefreshPayCommand.getPayCodeNo(), chinaumsRefreshPayCommand.getPayVoucherCode(),
                chinaumsRefreshPayCommand.getCardType(), chinaumsRefreshPayCommand.getMerchantName(),
                chinaumsRefreshPayCommand.getMerchantNo(), chinaumsRefreshPayCommand.getTerminalNo(),
                chinaumsRefreshPayCommand.getOperNo(), chinaumsRefreshPayCommand.getAmt(),
                chinaumsRefreshPayCommand.getBatchNo(), chinaumsRefreshPayCommand.getTraceNo(),
                chinaumsRefreshPayCommand.getRefNo(), chinaumsRefreshPayCommand.getAuthNo(),
                chinaumsRefreshPayCommand.getExpDate(), chinaumsRefreshPayCommand.getCardNo(),
                chinaumsRefreshPayCommand.getCardIssuerCode(), chinaumsRefreshPayCommand.getCardAcquirerCode(),
                chinaumsRefreshPayCommand.getCardIssuerId(), chinaumsRefreshPayCommand.getCardAcquirerId(),
                chinaumsRefreshPayCommand.getCardInputType(), chinaumsRefreshPayCommand.getTransChnName(),
                chinaumsRefreshPayCommand.getTransEngName(), chinaumsRefreshPayCommand.getDate(),
                chinaumsRefreshPayCommand.getTime(), chinaumsRefreshPayCommand.getMemInfo(),
                chinaumsRefreshPayCommand.getIsReprint(), chinaumsRefreshPayCommand.getVendor(),
                chinaumsRefreshPayCommand.getCardOrg(), chinaumsRefreshPayCommand.getServiceNo(),
                chinaumsRefreshPayCommand.getModel(), chinaumsRefreshPayCommand.getVersion(),
                chinaumsRefreshPayCommand.getQrcode()));

        // Saved whatever the outcome, unlike the channel callbacks, which update only when the
        // order became paid.
        payOrderRepository.update(payOrder);
        Merchant merchant = null;
        if (payOrder.getMerchantUserId() != null) {
            merchant = merchantRepository.fromId(payOrder.getMerchantId());
        }
        StoreUser storeUser = null;
        if (payOrder.getStoreUserId() != null) {
            // Names for the result come from the order's store user and that user's store, not
            // from the calling device.
            storeUser = storeUserRepository.fromId(payOrder.getStoreUserId());
        }
        Store store = null;
        if (storeUser != null && storeUser.getStoreId() != null) {
            store = storeRepository.fromId(storeUser.getStoreId());
        }
        OrderPayResult result = new OrderPayResult();
        result.copyBean(payOrder);
        if (store != null) {
            result.setStoreName(store.getStoreName());
        } else {
            result.setStoreName(merchant.getName());
        }
        if (storeUser != null) {
            result.setRealname(storeUser.getRealname());
        } else {
            result.setRealname(merchant.getContact() != null ? merchant.getContact().getName() : "");
        }
        // Merchant name and number are set only when a merchant was loaded.
        if (merchant != null) {
            result.setMerchantName(merchant.getName());
            result.setMerchantNum(merchant.getFlagId());
        }
        return result;
    }

    /**
     * 拉卡拉支付结果
     *
     * @param lacaraPayConfirmCommand 支付回调
     * @return OrderPayResult 订单结果
     */
    public OrderPayResult confirmLacaraPay(LacaraPayConfirmCommand lacaraPayConfirmCommand) throws BaseException {
        // The POS terminal reports its result by order number. An unknown number throws
        // OrderNotExistsException.
        PayOrder payOrder = payOrderRepository.fromOrderNumber(lacaraPayConfirmCommand.getPayOrderNumber());
        if (payOrder == null) {
            throw new OrderNotExistsException();
        }
        // All the terminal's fields, such as result code, reference number, batch and trace
        // numbers, are wrapped into LakalaPay, and confirmLakalaPay decides the new status.
        payOrder.confirmLakalaPay(lacaraPayConfirmCommand.getMoney(), new LakalaPay(lacaraPayConfirmCommand.getMoney(), lacaraPayConfirmCommand.getEndTime(),
                lacaraPayConfirmCommand.getRescode(), lacaraPayConfirmCommand.getReason(), lacaraPayConfirmCommand.getRefernumber(),
                lacaraPayConfirmCommand.getAppid(), lacaraPayConfirmCommand.getMerid(), lacaraPayConfirmCommand.getTermid(), lacaraPayConfirmCommand.getBatchno(),
                lacaraPayConfirmCommand.getAuthcode(), lacaraPayConfirmCommand.getPay_tp(), lacaraPayConfirmCommand.getCard_org(),
                lacaraPayConfirmCommand.getBatchbillno(), lacaraPayConfirmCommand.getSystraceno(), lacaraPayConfirmCommand.getOrderid_scan()));

        // Saved whatever the outcome, so a declined result is recorded as well.
        payOrderRepository.update(payOrder);
        Merchant merchant = null;
        if (payOrder.getMerchantUserId() != null) {
            merchant = merchantRepository.fromId(payOrder.getMerchantId());
        }
        StoreUser storeUser = null;
        if (payOrder.getStoreUserId() != null) {
            storeUser = storeUserRepository.fromId(payOrder.getStoreUserId());
        }
        Store store = null;
        if (storeUser != null && storeUser.getStoreId() != null) {
            store = storeRepository.fromId(storeUser.getStoreId());
        }
        OrderPayResult result = new OrderPayResult();
        result.copyBean(payOrder);
        if (store != null) {
            result.setStoreName(store.getStoreName());
        } else {
            result.setStoreName(merchant.getName());
        }
        if (storeUser != null) {
            result.setRealname(storeUser.getRealname());
        } else {
            result.setRealname(merchant.getContact() != null ? merchant.getContact().getName() : "");
        }
        if (merchant != null) {
            result.setMerchantName(merchant.getName());
            result.setMerchantNum(merchant.getFlagId());
        }
        return result;
    }

    /**
     * 翼支付扫码支付
     *
     * @param qrcodeId       码牌Id
     * @param bestPayCommand 翼支付支付命令
     * @return BestPayResult 翼支付支付返回结果
     */
    public BestPayResult bestPayCommit(QrcodeId qrcodeId, BestPayCommand bestPayCommand) {
        // QR-code flow fixed to BESTPAY. An unknown code fails before any order is created.
        Qrcode qrcode = qrcodeRepository.fromId(qrcodeId);
        if (qrcode == null) {
            throw new QrcodeNotExistsException();
        }
        Store store = null;
        if (qrcode.getStoreId() != null) {
            store = storeRepository.fromId(new StoreId(qrcode.getStoreId()));
        }
        Merchant merchant = null;
        if (store != null && store.getMerchantId() != null) {
            merchant = merchantRepository.fromId(new MerchantId(qrcode.getMerchantId()));
        }
        StoreUser storeUser = null;
        if (qrcode.getStoreUserId() != null) {
            storeUser = storeUserRepository.fromId(new StoreUserId(qrcode.getStoreUserId()));
        }
        MerchantUser merchantUser = null;
        if (storeUser != null && storeUser.getId() != null) {
            merchantUser = merchantUserRepository.fromStoreUserIdAndMerchantId(storeUser.getId(), merchant.getId());
        }
        Agent agent = null;
        if (merchant != null && merchant.getAgentId() != null) {
            agent = agentRepository.fromId(merchant.getAgentId());
        }
        // Entry BESTPAY with MICRO_PAY decides the channel for this merchant.
        PayChannelId payChannelId = payChannelRepository.selectByPayEntryPayTypeMerchantId(PayEntry.BESTPAY,
                PayType.MICRO_PAY, merchant.getId()).getId();
        Payment payment = new Payment(bestPayCommand.getAmount(), new Money(), new Money(),
                new Money(), new Money(), "", PayEntry.BESTPAY,
                PayType.MICRO_PAY, payChannelId, bestPayCommand.getPayTerminal());
        PayOrder payOrder = new PayOrder(agent != null ? agent.getId() : new AgentId(0L), merchant.getId(),
                merchantUser != null ? merchantUser.getId() : new MerchantUserId(0L),
                storeUser != null ? storeUser.getId() : new StoreUserId(0L),
                store != null ? store.getId() : new StoreId(0L),
                qrcodeId, new Good().setGoodsDescription(merchant, store), payment,
                new PayOrderNumber().createOrderNumber(), PayOrder.Status.NOT_PAID, bestPayCommand.getNote());
        payOrderRepository.save(payOrder);
        // BestPay gets the command's amount, client IP and note, and no websocket id, so no client
        // can be notified through it later.
        BestPayResult bestPayResult = payOrder.bestPay(new BestPay(bestPayCommand.getAmount(), bestPayCommand.getSpbillCreateIp(),
                bestPayCommand.getNote()));
        payOrderRepository.update(payOrder);
        return bestPayResult;
    }

    /**
     * 翼支付扫码支付
     *
     * @param payOrderId 订单id
     * @return BestPayResult 翼支付支付返回结果
     */
    public BestPayResult bestPayCommit(PayOrderId payOrderId) {
        //执行业务逻辑
        PayOrder payOrder = payOrderRepository.fromId(payOrderId);
        if (payOrder == null) {
            throw new OrderNotExistsException();
        }
        // Only NOT_PAID or PAY_FAILED orders may be paid. Anything else is reported as an expired
        // QR code.
        if (payOrder.getStatus().getCode() != PayOrder.Status.NOT_PAID.getCode() && payOrder.getStatus().getCode() != PayOrder.Status.PAY_FAILED.getCode()) {
            throw new BaseException("080000", "二维码已失效");
        }
        // Only BESTPAY or WAIT orders are accepted, and a WAIT order is switched to BESTPAY and
        // its channel just below.
        if (payOrder.getPayment().getPayEntry() != PayEntry.BESTPAY &&
                payOrder.getPayment().getPayEntry() != PayEntry.WAIT) {
            throw new BaseException("080000", "该订单只能" + payOrder.getPayment().getPayEntry().name + "支付");
        }
        PayChannelId payChannelId = payChannelRepository.selectByPayEntryPayTypeMerchantId(PayEntry.BESTPAY,
                PayType.MICRO_PAY, payOrder.getMerchantId()).getId();
        payOrder.getPayment().changePayment(PayEntry.BESTPAY, payChannelId);
        // The charge uses the stored amount, a loopback IP value and the literal note "note",
        // because this overload has no command.
        BestPayResult bestPayResult = payOrder.bestPay(new BestPay(payOrder.getPayment().getAmount(), new SpbillCreateIp("127.0.0.1"), "note"));
        payOrderRepository.update(payOrder);
        return bestPayResult;
    }

    /**
     * 翼支付扫码支付
     *
     * @param merchantUserId 收银员Id
     * @param bestPayCommand 翼支付支付命令
     * @return BestPayResult 翼支付支付返回结果
     */

    public BestPayResult bestPayCommit(MerchantUserId merchantUserId, BestPayCommand bestPayCommand) throws BaseException {
        // Delegates to the four-argument overload with no member and no recharge rule.
        return bestPayCommit(merchantUserId, bestPayCommand, null, null);
    }

    /**
     * 翼支付扫码支付
     *
     * @param merchantUserId 收银员Id
     * @param bestPayCommand 翼支付支付命令
     * @return BestPayResult 翼支付支付返回结果
     */

    public BestPayResult bestPayCommit(MerchantUserId merchantUserId, BestPayCommand bestPayCommand, MemberId memberId, MbrRechargeRuleId mbrRechargeRuleId) throws BaseException {
        //收银员
        MerchantUser merchantUser = null;
        // Cashier flow for BESTPAY. The entry itself comes from the command.
        if (merchantUserId != null) {
            merchantUser = merchantUserRepository.fromId(merchantUserId);
        }
        StoreUser storeUser = null;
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
        Agent agent = null;
        if (merchant != null && merchant.getAgentId() != null) {
            agent = agentRepository.fromId(merchant.getAgentId());
        }
        // The channel is looked up from the command's entry with MICRO_PAY.
        PayChannelId payChannelId = payChannelRepository.selectByPayEntryPayTypeMerchantId(bestPayCommand.getPayEntry(),
                PayType.MICRO_PAY, merchant.getId()).getId();
        Payment payment = new Payment(bestPayCommand.getAmount(), new Money(), new Money(),
                new Money(), new Money(), "", bestPayCommand.getPayEntry(),
                PayType.MICRO_PAY, payChannelId, bestPayCommand.getPayTerminal());
        PayOrder payOrder = new PayOrder(agent != null ? agent.getId() : new AgentId(0L), merchant.getId(),
                merchantUser != null ? merchantUser.getId() : new MerchantUserId(0L),
                storeUser != null ? storeUser.getId() : new StoreUserId(0L),
                store != null ? store.getId() : new StoreId(0L),
                new QrcodeId(0L), new Good().setGoodsDescription(merchant, store), payment,
                new PayOrderNumber().createOrderNumber(), PayOrder.Status.NOT_PAID, bestPayCommand.getNote());
        payOrderRepository.save(payOrder);
        // This overload passes the websocket id, so confirmBestPay can later push the result to
        // the client.
        BestPayResult bestPayResult = payOrder.bestPay(new BestPay(bestPayCommand.getAmount(), bestPayCommand.getSpbillCreateIp(),
                bestPayCommand.getNote(), bestPayCommand.getWebSocketId()));
        payOrderRepository.update(payOrder);

        return bestPayResult;
    }

    /**
     * 支付退款
     *
     * @param refundCommand 退款命令
     * @return String 退款单号
     */
    public String refund(RefundCommand refundCommand) throws BaseException {
        // An unknown order id is reported as PayParameterException "订单信息有误".
        PayOrder payOrder = payOrderRepository.fromId(refundCommand.getPayOrderId());
        if (payOrder == null) {
            throw new PayParameterException("订单信息有误");
        }
        // The aggregate decides refundability first, before the cashier or the password is
        // checked.
        if (!payOrder.isCanRefund()) {
            throw new RefundFailedException("该订单不可退款");
        }

        MerchantUser merchantUser = merchantUserRepository.fromId(refundCommand.getMerchantUserId());
        if (merchantUser == null) {
            throw new MerchantUserNotExistsException();
        }
        // The cashier must belong to the same merchant as the order; otherwise
        // IllegalAccessErrorException is thrown.
        if (merchantUser.getMerchantId().getId() != payOrder.getMerchantId().getId()) {
            throw new IllegalAccessErrorException();
        }
        // A refund needs a password. Its MD5 hex digest from Md5Tool must equal the cashier's
        // stored password value.
        if (refundCommand.getPassword() == null || refundCommand.getPassword().isEmpty()) {
            throw new OtherException("请输入退款密码");
        } else {
            if (!merchantUser.getPassword().getPassword().equals(Md5Tool.getMD5Hex(refundCommand.getPassword()))) {
                throw new OtherException("退款密码错误!");
            }
        }
        // The refunded total plus this request must not exceed the order amount. With 50.00 paid
        // and 30.00 already refunded, 25.00 is refused (55 > 50), while 20.00 passes (50 is not
        // greater than 50).
        if (BigDecimalUtils.add(payOrder.getRefundment().getRefundAmount().getValue(), refundCommand.getRefundAmount().getValue()) > payOrder.getPayment().getAmount().getValue()) {
            throw new ArgumentFormatWrongException("退款金额不可大于订单余额");
        }
        // The aggregate records the refund and returns a Refund holding its number, which the
        // caller gets back.
        Refund refund = payOrder.refund(refundCommand.getRefundAmount());
        payOrderRepository.update(payOrder);

        // Store user comes from the cashier and store from the order; either may be null and is
        // then sent as null.
        StoreUserId storeUserId = merchantUser.getStoreUserId();
        StoreId storeId = payOrder.getStoreId();
        // redis广播交易消息
        pushRedisTask(merchantUser.getMerchantId().getId(), merchantUser.getId().getId(),
                storeUserId == null ? null : storeUserId.getId(), storeId == null ? null : storeId.getId(), payOrder.getPayOrderNumber().getOrderNumber(),
                refundCommand.getRefundAmount().getValue().toString(), payOrder.getRefundment().getRefundTime(), Constants.TradeType.REFUND.getCode(),
                null, payOrder.getPayment().getPayTerminal());
        // The broadcast above reports the refund as a REFUND trade with the refund time from the
        // order's Refundment.
        return refund.getRefundNumber();
    }

    /**
     * 支付退款
     *
     * @param outRefundNo 第三方退款单号
     * @param refundCommand 退款命令
     * @return String 退款单号
     */
    public String refund(OutRefundNo outRefundNo, RefundCommand refundCommand) {
        // This overload checks that the order and the cashier exist, then applies the same amount
        // bound as the other refund.
        PayOrder payOrder = payOrderRepository.fromId(refundCommand.getPayOrderId());
        if (payOrder == null) {
            throw new PayParameterException("订单信息有误");
        }
        MerchantUser merchantUser = merchantUserRepository.fromId(refundCommand.getMerchantUserId());
        if (merchantUser == null) {
            throw new MerchantUserNotExistsException();
        }
        // Same bound: refunded total plus request must be at most the order amount.
        if (BigDecimalUtils.add(payOrder.getRefundment().getRefundAmount().getValue(), refundCommand.getRefundAmount().getValue()) > payOrder.getPayment().getAmount().getValue()) {
            throw new ArgumentFormatWrongException("退款金额不可大于订单余额");
        }
        Refund refund = payOrder.refund(refundCommand.getRefundAmount());
        payOrderRepository.update(payOrder);

        // The refund record is reloaded by the number the aggregate returned, to get its id for
        // the link below.
        Refundment refundment = refundOrderRepository.fromRefundOrderNumber(new RefundOrderNumber(refund.getRefundNumber()));

        // Links the refund to the caller's own refund number.
        orderRefundThirdRepository.save(new OrderRefundThird(refundment.getId(), outRefundNo));

        StoreUserId storeUserId = merchantUser.getStoreUserId();
        StoreId storeId = payOrder.getStoreId();
        // redis广播交易消息
        pushRedisTask(merchantUser.getMerchantId().getId(), merchantUser.getId().getId(),
                storeUserId == null ? null : storeUserId.getId(), storeId == null ? null : storeId.getId(), payOrder.getPayOrderNumber().getOrderNumber(),
                refundCommand.getRefundAmount().getValue().toString(), payOrder.getRefundment().getRefundTime(), Constants.TradeType.REFUND.getCode(),
                null, payOrder.getPayment().getPayTerminal());
        return refund.getRefundNumber();
    }

    /**
     * 刷新订单状态
     *
     * @param refreshCommand 刷新命令
     * @return OrderPayResult
     */
    public OrderPayResult refresh(RefreshCommand refreshCommand) throws BaseException {
        // An unknown order id fails with 080000 "订单信息有误".
        PayOrder payOrder = payOrderRepository.fromId(refreshCommand.getPayOrderId());
        if (payOrder == null) {
            throw new BaseException("080000", "订单信息有误");
        }
        // The aggregate refreshes its status, and the result is saved whatever it is, unlike the
        // callback handlers.
        payOrder.refresh();
        payOrderRepository.update(payOrder);
        Merchant merchant = null;
        if (payOrder.getMerchantUserId() != null) {
            merchant = merchantRepository.fromId(payOrder.getMerchantId());
        }
        StoreUser storeUser = null;
        if (payOrder.getStoreUserId() != null) {
            storeUser = storeUserRepository.fromId(payOrder.getStoreUserId());
        }
        Store store = null;
        if (storeUser != null && storeUser.getStoreId() != null) {
            store = storeRepository.fromId(storeUser.getStoreId());
        }
        OrderAuthorizationPay orderAuthorizationPay = null;
        if (payOrder != null && payOrder.getId() != null) {
            // Authorization data such as freeze and thaw times and amounts is loaded when this
            // order has any. Most orders have none, and the result then leaves those fields unset.
            orderAuthorizationPay = orderAuthorizationPayRepository.infoByOrderId(payOrder.getId());
        }
        OrderPayResult result = new OrderPayResult();
        result.copyBean(payOrder);
        result.setPayTime(payOrder.getPayment().getPayTime());
        // Refundable amount is paid-in minus refunded. For example, 100.00 paid in and 30.00
        // refunded gives 70.00.
        result.setRefundableAmount(result.getPaidInAmount().subtract(result.getRefundAmount()));
        if (orderAuthorizationPay != null) {
            // A new SimpleDateFormat is made per call, and times are shown as, for example,
            // "yyyy-MM-dd HH:mm:ss".
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            if (orderAuthorizationPay.getThawTime() != null) {
                result.setThawTime(formatter.format(orderAuthorizationPay.getThawTime()));
            }

            if (orderAuthorizationPay.getFreezeTime() != null) {
                result.setFreezeTime(formatter.format(orderAuthorizationPay.getFreezeTime()));
            }

            result.setAuthorizationNumber(orderAuthorizationPay.getAliAuthOrderNumber());
            result.setFreezeAmount(orderAuthorizationPay.getFreezeAmount());
            result.setThawAmount(orderAuthorizationPay.getThawAmount());
        }
        if (store != null) {
            result.setStoreName(store.getStoreName());
        } else {
            result.setStoreName(merchant.getName());
        }
        // The contact-name fallback is used both when there is no store user and when the store
        // user has no real name.
        if (storeUser != null && storeUser.getRealname() != null) {
            result.setRealname(storeUser.getRealname());
        } else {
            result.setRealname(merchant.getContact() != null ? merchant.getContact().getName() : "");
        }
        if (merchant != null) {
            result.setMerchantName(merchant.getName());
            result.setMerchantNum(merchant.getFlagId());
        }
        return result;
    }


    /**
     * 预创建
     *
     * @param outTradeNo 第三方信息
     * @param procreateCommand 预创建命令
     * @return ProcreateResult
     */
    public ProcreateResult precreate(OutTradeNo outTradeNo, ProcreateCommand procreateCommand) {
        // The merchant comes straight from the command and is not taken from the cashier, so the
        // cashier id may be missing.
        Merchant merchant = merchantRepository.fromId(procreateCommand.getMerchantId());
        MerchantUser merchantUser = merchantUserRepository.fromId(procreateCommand.getMerchantUserId());
        StoreUser storeUser = null;
        if (merchantUser != null && merchantUser.getStoreUserId() != null) {
            storeUser = storeUserRepository.fromId(merchantUser.getStoreUserId());
        }
        Store store = null;
        if (storeUser != null && storeUser.getStoreId() != null) {
            store = storeRepository.fromId(storeUser.getStoreId());
        }
        Agent agent = null;
        if (merchant != null && merchant.getAgentId() != null) {
            agent = agentRepository.fromId(merchant.getAgentId());
        }
        PayChannelId payChannelId = null;
        PayEntry payEntry = null;
        // With an entry, the order gets that entry's MICRO_PAY channel. Without one it gets
        // channel -1 and entry WAIT, which the pay-by-order-id methods accept and replace through
        // changePayment.
        if (procreateCommand.getPayEntry() != null) {
            payChannelId = payChannelRepository.selectByPayEntryPayTypeMerchantId(procreateCommand.getPayEntry(),
                    PayType.MICRO_PAY, merchant.getId()).getId();
            payEntry = procreateCommand.getPayEntry();
        } else {
            payChannelId = new PayChannelId(-1L);
            payEntry = PayEntry.WAIT;
        }
        Payment payment = new Payment(procreateCommand.getAmount(), new Money(), new Money(),
                new Money(), new Money(), procreateCommand.getAttach(), payEntry,
                PayType.MICRO_PAY, payChannelId, procreateCommand.getPayTerminal());


        // Unlike the other flows, a missing merchant also becomes id 0 here.
        PayOrder payOrder = new PayOrder(agent != null ? agent.getId() : new AgentId(0L),
                merchant != null ? merchant.getId() : new MerchantId(0L),
                merchantUser != null ? merchantUser.getId() : new MerchantUserId(0L),
                storeUser != null ? storeUser.getId() : new StoreUserId(0L),
                store != null ? store.getId() : new StoreId(0L),
                new QrcodeId(0L), procreateCommand.getGood().setGoodsDescription(merchant, store), payment,
                new PayOrderNumber().createOrderNumber(), PayOrder.Status.NOT_PAID, procreateCommand.getNote());
        payOrderRepository.save(payOrder);

        // The outside order number is linked only when one is given. pushThirdOrder then reports
        // it as out_trade_no.
        if (outTradeNo != null && outTradeNo.getOrderNumber() != null) {
            orderPayThirdRepository.save(new OrderPayThird(payOrder.getId(), outTradeNo));
        }

        // The callback URL is saved whenever it is non-null, even if empty, unlike wxAppletPay,
        // which also needs it non-empty.
        if (procreateCommand.getCallBackUrl() != null && procreateCommand.getCallBackUrl().getUrl() != null) {
            orderReturnBackRepository.save(new OrderReturnBack(payOrder.getId(), procreateCommand.getCallBackUrl()));

        }

        // The pay page address is the configured prefix plus "orderId=" and the id. For example, a
        // prefix ending in "?" and id 42 give "…?orderId=42", so the prefix must supply the
        // separator.
        String url = redirectUrl + "orderId=" + payOrder.getId().getId();
        // The third value is DateUtils.dateOperation applied to 60 "minute" and the creation time,
        // returned with the URL and the order id.
        return new ProcreateResult(url, payOrder.getId().getId(), DateUtils.dateOperation(60, "minute", payOrder.getCreateTime()));
    }


    /**
     * 预创建
     *
     * @param appid appId
     * @param outTradeNo 第三方信息
     * @param procreateCommand 预创建命令
     * @return ProcreateResult
     */
    public ProcreateResult precreate(Appid appid, OutTradeNo outTradeNo, ProcreateCommand procreateCommand) {
        // Same as the first precreate, except that the Appid is stored with the outside order
        // number.
        Merchant merchant = merchantRepository.fromId(procreateCommand.getMerchantId());
        MerchantUser merchantUser = merchantUserRepository.fromId(procreateCommand.getMerchantUserId());
        StoreUser storeUser = null;
        if (merchantUser != null && merchantUser.getStoreUserId() != null) {
            storeUser = storeUserRepository.fromId(merchantUser.getStoreUserId());
        }
        Store store = null;
        if (storeUser != null && storeUser.getStoreId() != null) {
            store = storeRepository.fromId(storeUser.getStoreId());
        }
        Agent agent = null;
        if (merchant != null && merchant.getAgentId() != null) {
            agent = agentRepository.fromId(merchant.getAgentId());
        }
        PayChannelId payChannelId = null;
        PayEntry payEntry = null;
        if (procreateCommand.getPayEntry() != null) {
            payChannelId = payChannelRepository.selectByPayEntryPayTypeMerchantId(procreateCommand.getPayEntry(),
                    PayType.MICRO_PAY, merchant.getId()).getId();
            payEntry = procreateCommand.getPayEntry();
        } else {
            payChannelId = new PayChannelId(-1L);
            payEntry = PayEntry.WAIT;
        }
        Payment payment = new Payment(procreateCommand.getAmount(), new Money(), new Money(),
                new Money(), new Money(), procreateCommand.getAttach(), payEntry,
                PayType.MICRO_PAY, payChannelId, procreateCommand.getPayTerminal());


        PayOrder payOrder = new PayOrder(agent != null ? agent.getId() : new AgentId(0L),
                merchant != null ? merchant.getId() : new MerchantId(0L),
                merchantUser != null ? merchantUser.getId() : new MerchantUserId(0L),
                storeUser != null ? storeUser.getId() : new StoreUserId(0L),
                store != null ? store.getId() : new StoreId(0L),
                new QrcodeId(0L), procreateCommand.getGood().setGoodsDescription(merchant, store), payment,
                new PayOrderNumber().createOrderNumber(), PayOrder.Status.NOT_PAID, procreateCommand.getNote());
        payOrderRepository.save(payOrder);

        if (outTradeNo != null && outTradeNo.getOrderNumber() != null) {
            // Storing the Appid lets getSign find this application's secret when the order's
            // status is pushed.
            orderPayThirdRepository.save(new OrderPayThird(payOrder.getId(), outTradeNo, appid));
        }

        // As above, any non-null callback URL is saved, even an empty one.
        if (procreateCommand.getCallBackUrl() != null && procreateCommand.getCallBackUrl().getUrl() != null) {
            orderReturnBackRepository.save(new OrderReturnBack(payOrder.getId(), procreateCommand.getCallBackUrl()));

        }

        String url = redirectUrl + "orderId=" + payOrder.getId().getId();
        return new ProcreateResult(url, payOrder.getId().getId(), DateUtils.dateOperation(60, "minute", payOrder.getCreateTime()));
    }

    /**
     * open订单推送
     * @param payOrder 支付订单
     * @return 第三方返回结果，非开放平台订单返回SUCCESS
     */
    private String pushThirdOrder(PayOrder payOrder) throws BaseException {

            // Only orders whose terminal code is OPEN_API, OPEN_API_MICRO, OPEN_API_PRECREATE or
            // MINI_APPS are pushed. For every other terminal the method returns SUCCESS without
            // doing any I/O.
            String result = "SUCCESS";
            //openapi订单
            if (payOrder.getPayment().getPayTerminal().code == PayTerminal.OPEN_API.code || payOrder.getPayment().getPayTerminal().code == PayTerminal.OPEN_API_MICRO.code ||
                    payOrder.getPayment().getPayTerminal().code == PayTerminal.OPEN_API_PRECREATE.code || payOrder.getPayment().getPayTerminal().code == PayTerminal.MINI_APPS.code) {

                log.info("推送openapi订单..." + JSON.toJSONString(payOrder));

                // An open order with no callback record returns FAILURE, and callers copy this
                // into their own reply.
                OrderReturnBack orderReturnBack = orderReturnBackRepository.fromPayOrderId(payOrder.getId());
                if (orderReturnBack == null) {
                    log.warn("推送第三方消息失败.orderReturnBack is null! orderId:" + payOrder.getId().getId());
                    return "FAILURE";
                }

                // 已推送成功过
                if (orderReturnBack.getStatus().equals((byte) 0)) {
                    // Status byte 0 marks an earlier SUCCESS delivery, so the push is not sent
                    // again.
                    return result;
                }

                // May be null. Then out_trade_no is empty and no appid is used for signing.
                OrderPayThird orderPayThird = orderPayThirdRepository.fromOrderId(payOrder.getId());

                // 组装消息体 sign
                StringBuilder sb = new StringBuilder("code=0");

                // The body is built as "code=0&out_trade_no=…&trade_id=<order
                // number>&attach=…&type=<entry value>&pay_type=<same value>", and trade_state
                // follows.
                sb.append("&out_trade_no=").append(orderPayThird == null ? "" : orderPayThird.getOutTradeNo().getOrderNumber());
                sb.append("&trade_id=").append(payOrder.getPayOrderNumber().getOrderNumber());
                sb.append("&attach=").append(payOrder.getPayment().getAttach());
                sb.append("&type=").append(payOrder.getPayment().getPayEntry().value);
                sb.append("&pay_type=").append(payOrder.getPayment().getPayEntry().value);
                // The status code maps to trade_state as follows: 0→0, 1→1 with pay_time, 4→2, 3
                // and 6→3, 2→4. Other codes add no trade_state at all.
                String status = String.valueOf(payOrder.getStatus().getCode());
                switch (status) {
                    case "0":
                        sb.append("&trade_state=0");
                        break;
                    case "1":
                        sb.append("&trade_state=1");
                        // pay_time is added only for code 1 and formatted as yyyy-MM-dd HH:mm:ss.
                        sb.append("&pay_time=").append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(payOrder.getPayment().getPayTime()));
                        break;
                    case "4":
                        sb.append("&trade_state=2");
                        break;
                    case "6":
                        sb.append("&trade_state=3");
                        break;
                    case "3":
                        sb.append("&trade_state=3");
                        break;
                    case "2":
                        sb.append("&trade_state=4");
                        break;
                }


                String sign = null;
                // Signing errors are caught and logged, so the push still goes out, just unsigned.
                try {
                    sign = getSign(sb.toString(),orderPayThird == null || orderPayThird.getAppid() == null?null:orderPayThird.getAppid().getAppid());
                } catch (Exception e) {
                    log.info("第三方状态推送返回：生成签名出错");
                    e.printStackTrace();
                }
                // open_sign is appended after the signing, so it is not part of its own input.
                if (sign != null) {
                    sb.append("&open_sign=").append(sign);
                }

                log.info("returnURL=" + orderReturnBack.getCallbackUrl().getUrl() + "  param=" + sb.toString());
                try {

                    // The form-style string is posted as the body. Any exception turns the result
                    // into FAILURE instead of propagating.
                    result = HttpService.sendPost(orderReturnBack.getCallbackUrl().getUrl(), sb.toString());
                } catch (Exception e){
                    e.printStackTrace();
                    result = "FAILURE";
                    log.info("第三方状态推送返回：推送第三方消息异常" + result);
                }
                log.info("第三方状态推送返回：" + result);

                // Only a case-insensitive SUCCESS marks the record as delivered. Any other answer
                // leaves it open, so a later callback for the same order pushes again.
                if (result != null && result.toUpperCase().equals("SUCCESS")) {
                    orderReturnBack.setStatus((byte) 0);
                    orderReturnBackRepository.update(orderReturnBack);
                }
            }
            return result;
    }

    private void webSocketPush(PayOrder payOrder, WebSocketId webSocketId) {
        // Nothing is sent for a null, null-valued or empty websocket id.
        if (webSocketId != null && webSocketId.getId()!= null && !"".equals(webSocketId.getId())) {
            log.info("webSocketId=" + webSocketId.toString());
            // Every failure inside is printed and swallowed, so a push error never breaks the
            // payment callback that called it.
            try {
                MerchantUser merchantUser = merchantUserRepository.fromId(payOrder.getMerchantUserId());
                Merchant merchant = null;
                if (payOrder.getMerchantId() != null) {
                    merchant = merchantRepository.fromId(payOrder.getMerchantId());
                }
                StoreUser storeUser = null;
                if (merchantUser != null && merchantUser.getStoreUserId() != null) {
                    storeUser = storeUserRepository.fromId(merchantUser.getStoreUserId());
                }
                Store store = null;
                if (storeUser != null && storeUser.getStoreId() != null) {
                    store = storeRepository.fromId(storeUser.getStoreId());
                }

                OrderPayResult orderPayResult = new OrderPayResult();
                orderPayResult.copyBean(payOrder);

                PayEntry payEntry = payOrder.getPayment().getPayEntry();
                // Stored-card payments look for a CONSUMER score record. Every other entry looks
                // for OTHER_CONSUMPTION.
                MbrScoreType mbrScoreType = MbrScoreType.CONSUMER;
                if (!Objects.equals(payEntry, PayEntry.MSCARDPAY)) {
                    mbrScoreType = MbrScoreType.OTHER_CONSUMPTION;
                }

                // A score record for this order number and type marks the payer as a member. The
                // result then also carries score, mobile and available score.
                MbrScoreStream mbrScoreStream = mbrScoreStreamRepository.fromPayOrderNumberAndType(payOrder.getPayOrderNumber().getOrderNumber(), mbrScoreType);

                if (mbrScoreStream != null) {
                    orderPayResult.setIsMember(true);
                    orderPayResult.setScore(mbrScoreStream.getScore());
                    orderPayResult.setMemberMobile(memberRepository.fromId(mbrScoreStream.getMemberId()).getMobile());
                    orderPayResult.setAvailableScore(mbrAccountRepository.fromMemberId(mbrScoreStream.getMemberId()).getAvailableScore());
                }

                if (storeUser != null) {
                    orderPayResult.setRealname(storeUser.getRealname());
                } else {
                    // Fallback names are taken from the merchant when there is no store user or
                    // store.
                    orderPayResult.setRealname(merchant.getContact() != null ? merchant.getContact().getName() : "");
                }
                if (store != null) {
                    orderPayResult.setStoreName(store.getStoreName());
                } else {
                    orderPayResult.setStoreName(merchant.getName());
                }
                if (merchant != null) {
                    orderPayResult.setMerchantName(merchant.getName());
                    orderPayResult.setMerchantNum(merchant.getFlagId());
                }
                Map<String, Object> map = new HashMap<String, Object>(8);
                Map<String, Object> data = new HashMap<String, Object>(8);
                // 二维码地址
                if(StringUtils.isNotBlank(invoiceHost)){
                    try {
                        JSONObject jsonobject = JSONObject.parseObject(HttpUtils.post(invoiceHost+"/api/qrcode-url?orderNumber="+orderPayResult.getOrderNumber(), ""));
                        if(jsonobject.getBoolean("success")){
                            JSONObject json = JSONObject.parseObject(jsonobject.getString("data"));
                            orderPayResult.setQrcodeUrl(json.getString("qrcodeUrl"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                data.put("data", orderPayResult);
                data.put("success", "true");
                // The message looks like
                // {"data":{"data":<result>,"success":"true"},"id":<websocket id>}. The id tells
                // subscribers which client should receive it.
                map.put("data", data);
                map.put("id", webSocketId.getId());
                log.info("----map");
                String resultMsg = JSONObject.toJSONString(map);
                log.info("websocketMsg=======" + resultMsg);
                // Published on the Redis channel "java" for a subscriber that forwards it to the
                // websocket client.
                redisTemplate.convertAndSend("java", resultMsg);
                log.info("websocketMsg=======成功了");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * redis 广播交易消息
     */
    private void pushRedisTask(Long merchantId, Long merchantUserId, Long storeUserId, Long storeId,
                               String orderNumber, String tradeAmount, Date tradeTime, String tradeType, Byte type, PayTerminal payTerminal) {
        // Any failure is printed and swallowed, so callers continue after the broadcast whatever
        // happens.
        try {
            // 创建推送的消息实体
            final PushRedisInfo pushRedisInfo = new PushRedisInfo();
            // Null store user or store ids are allowed. The refund paths pass null when the
            // cashier or order lacks them.
            pushRedisInfo.setMerchantId(merchantId);
            pushRedisInfo.setMerchantUserId(merchantUserId);
            pushRedisInfo.setStoreUserId(storeUserId);
            pushRedisInfo.setStoreId(storeId);
            pushRedisInfo.setOrderNumber(orderNumber);
            pushRedisInfo.setTradeAmount(tradeAmount);
            pushRedisInfo.setTradeTime(tradeTime);
            pushRedisInfo.setTradeType(tradeType);
            pushRedisInfo.setType(type);
            pushRedisInfo.setPayTerminal(payTerminal);
            // 封装发送的消息内容
            final String jsonString = JSONObject.toJSONString(pushRedisInfo);
            log.info("redis准备广播，广播的数据pushRedisInfo=" + jsonString);
            // Subscribers on the Redis channel "push" receive every payment and refund trade sent
            // from this class.
            redisTemplate.convertAndSend("push", jsonString);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 云音响推送
     * @param payOrder 支付订单
     */
    private void cloudAudioReport(PayOrder payOrder) {
        try {
            // The spoken text is the entry name, "收款", the amount and "元". For example, an amount
            // of 12.5 gives "<entry name>收款12.5元".
            String orderMessage = payOrder.getPayment().getPayEntry().name + "收款" + payOrder.getPayment().getAmount().getValue() + "元";
            AudioMessage audioMessage = new AudioMessage(payOrder.getPayOrderNumber().getOrderNumber(), orderMessage);
            String message = JSON.toJSONString(audioMessage);
            AudioQrcodeRef audioQrcodeRef = audioQrcodeRefRepository.fromQrcodeId(payOrder.getQrcodeId());
            // Only a QR code with an audio binding whose status is ENABLE gets a message; others
            // are skipped silently.
            if (audioQrcodeRef != null && audioQrcodeRef.getStatus().equals(AudioQrcodeRefStatus.ENABLE)) {
                log.info("云音响准备广播支付二维码id" +payOrder.getQrcodeId().getId() + "  内容 ：" + message);
                // Sent to the binding's second-level MQTT topic. Errors are logged and do not
                // reach the caller.
                mqttClientConfig.push(audioQrcodeRef.getMqSecondTopic(), message);
            }
        } catch (Exception e) {
            log.error("云音响推送失败", e);
        }
    }

    /**
     * 确认兴业支付结果
     *
     * @param xingYeMicroPayConfirmCommand 支付回调
     * @return String
     */
    public String confirmXingYeMicroPay(XingYeMicroPayConfirmCommand xingYeMicroPayConfirmCommand) {
        String result = "SUCCESS";
        // This notification names the order by mch_order_number.
        PayOrder payOrder = payOrderRepository.fromOrderNumber(new PayOrderNumber(xingYeMicroPayConfirmCommand.getMch_order_number()));
        if (payOrder == null) {
            result = "FAIL";
            return result;
        }
        //订单已处理过
        if (payOrder.isPaid()) {
            // An order already paid gets SUCCESS again without being re-confirmed.
            return result;
        }
        XingYeMicroPayConfirm xingYeMicroPayConfirm = new XingYeMicroPayConfirm();
        // BeanUtils.copyProperties copies properties that share a name, so the confirm object's
        // field names must match the command's.
        BeanUtils.copyProperties(xingYeMicroPayConfirmCommand, xingYeMicroPayConfirm);
        payOrder.confirmXingYeMicroPay(xingYeMicroPayConfirm);
        //支付成功
        if (payOrder.isPaid()) {
            // Saved only when confirmation made the order paid. This path does no third-party push
            // and no audio report.
            payOrderRepository.update(payOrder);
            // redis广播交易消息
            pushRedisTask(payOrder.getMerchantId().getId(), payOrder.getMerchantUserId().getId(),
                    payOrder.getStoreUserId().getId(), payOrder.getStoreId().getId(), payOrder.getPayOrderNumber().getOrderNumber(),
                    payOrder.getPayment().getAmount().getValue().toString(), payOrder.getPayment().getPayTime(), Constants.TradeType.PAYMENT.getCode(),
                    null, payOrder.getPayment().getPayTerminal());
            //推送前端支付结果
            webSocketPush(payOrder, xingYeMicroPayConfirmCommand.getWebSocketId());

            //推送订单信息
            clientPushMessageDomainService.payCallBackPushMessage(payOrder);
        }
        return result;
    }

    /**
     * 确认兴业直连支付结果
     *
     * @param xingYeDirectMicroPayConfirmCommand 支付回调
     * @return String
     */
    public String confirmDirectXingYeMicroPay(XingYeDirectMicroPayConfirmCommand xingYeDirectMicroPayConfirmCommand) {
        String result = "SUCCESS";
        // The direct variant names the order by out_trade_no instead of mch_order_number.
        PayOrder payOrder = payOrderRepository.fromOrderNumber(new PayOrderNumber(xingYeDirectMicroPayConfirmCommand.getOut_trade_no()));
        if (payOrder == null) {
            result = "FAIL";
            return result;
        }
        //订单已处理过
        if (payOrder.isPaid()) {
            // An order already paid returns SUCCESS at once, so repeated notifications do nothing.
            return result;
        }
        XingYeDirectMicroPayConfirm xingYeDirectMicroPayConfirm = new XingYeDirectMicroPayConfirm();
        BeanUtils.copyProperties(xingYeDirectMicroPayConfirmCommand, xingYeDirectMicroPayConfirm);
        // Property names must match between the command and XingYeDirectMicroPayConfirm for
        // copyProperties to fill them.
        payOrder.confirmXingYeDirectMicroPay(xingYeDirectMicroPayConfirm);
        //支付成功
        if (payOrder.isPaid()) {
            payOrderRepository.update(payOrder);
            // redis广播交易消息
            pushRedisTask(payOrder.getMerchantId().getId(), payOrder.getMerchantUserId().getId(),
                    payOrder.getStoreUserId().getId(), payOrder.getStoreId().getId(), payOrder.getPayOrderNumber().getOrderNumber(),
                    payOrder.getPayment().getAmount().getValue().toString(), payOrder.getPayment().getPayTime(), Constants.TradeType.PAYMENT.getCode(),
                    null, payOrder.getPayment().getPayTerminal());
            //推送前端支付结果
            webSocketPush(payOrder, xingYeDirectMicroPayConfirmCommand.getWebSocketId());

            //推送订单信息
            clientPushMessageDomainService.payCallBackPushMessage(payOrder);
        }
        return result;
    }

    /**
     * 确认拉卡拉支付结果
     *
     * @param lakalapolyCallbackCommand 支付回调
     * @return String
     */
    public String lakalaOrderCallback(LakalapolyCallbackCommand lakalapolyCallbackCommand) {
        String result = "SUCCESS";

        // Anything other than isSuccess "T", or a null command, is answered FAIL before any
        // lookup.
        if (lakalapolyCallbackCommand == null || !"T".equals(lakalapolyCallbackCommand.getIsSuccess())) {
            //支付失败
            result = "FAIL";
            return result;
        }

        // The order is found by outOrderNum, which is this service's own order number.
        PayOrder payOrder = payOrderRepository.fromOrderNumber(new PayOrderNumber(lakalapolyCallbackCommand.getOutOrderNum()));
        if (payOrder == null) {
            result = "FAIL";
            return result;
        }

        LakalapolyCallbackConfirm lakalapolyCallbackConfirm = new LakalapolyCallbackConfirm();
        BeanUtils.copyProperties(lakalapolyCallbackCommand, lakalapolyCallbackConfirm);
        // There is no early return for paid orders here, so a repeated callback confirms again.
        // pushThirdOrder still skips a push that was already delivered.
        payOrder.confirmLakalapolyPay(lakalapolyCallbackConfirm);

        // 推送第三方订单状态
        String pushResult = pushThirdOrder(payOrder);
        // As in the other handlers, a push answer other than SUCCESS becomes the reply.
        if (pushResult == null || !pushResult.toUpperCase().equals("SUCCESS")) {
            result = pushResult;
        }
        //支付成功
        if (payOrder.isPaid()) {
            payOrderRepository.update(payOrder);
            // redis广播交易消息
            pushRedisTask(payOrder.getMerchantId().getId(), payOrder.getMerchantUserId().getId(),
                    payOrder.getStoreUserId().getId(), payOrder.getStoreId().getId(), payOrder.getPayOrderNumber().getOrderNumber(),
                    payOrder.getPayment().getAmount().getValue().toString(), payOrder.getPayment().getPayTime(), Constants.TradeType.PAYMENT.getCode(),
                    null, payOrder.getPayment().getPayTerminal());
            //推送前端支付结果
            OrderWebSocket orderWebSocket = orderWebSocketRepository.fromOrderId(payOrder.getId());
            // The callback carries no websocket id, so the one stored for the order is used when
            // present.
            if (orderWebSocket != null) {
                webSocketPush(payOrder, new WebSocketId(orderWebSocket.getWebSocketId()));
            }
            //推送订单信息
            clientPushMessageDomainService.payCallBackPushMessage(payOrder);
        }
        return result;
    }

    /**
     * 拉卡拉拉创建订单
     *
     * @param lakalaPolyCreateOrderCommand 拉卡拉拉创建订单命令
     * @return CreateOrderResult 拉卡拉拉创建订单返回结果
     */
    public CreateOrderResult lakalaPolyCreateOrder(LakalaPolyCreateOrderCommand lakalaPolyCreateOrderCommand) {
        // The command is copied into a CreateOrderCommand by matching property names, so
        // createOrder can serve both this flow and myBankCreateOrder.
        CreateOrderResult createOrderResult = new CreateOrderResult();
        CreateOrderCommand createOrderCommand = new CreateOrderCommand();
        BeanUtils.copyProperties(lakalaPolyCreateOrderCommand, createOrderCommand);
        // createOrder either builds a new order or reuses the one named by orderNum, depending on
        // which identifiers the command has.
        PayOrder payOrder = createOrder(createOrderCommand);

        //保存交易记录
        AgentOrderTransaction agentOrderTransaction = orderTransactionRepository.findByOrder(payOrder.getId());
        // Upsert: an existing transaction for the order keeps its id and is updated. A new one
        // gets a creation time and is inserted.
        AgentOrderTransaction orderTransaction = new AgentOrderTransaction();
        if (agentOrderTransaction != null) {
            orderTransaction.setId(agentOrderTransaction.getId());
        } else {
            orderTransaction.setCreateTime(new Date());
        }
        orderTransaction.setOrderId(payOrder.getId().getId());
        orderTransaction.setPayChannelId(payOrder.getPayment().getPayChannelId().getId());
        orderTransaction.setPayEntry((byte) payOrder.getPayment().getPayEntry().value);
        orderTransaction.setType((byte) PayTransaction.Type.PAY.getCode());
        // The row is marked INITIAL because the payment has only been requested.
        orderTransaction.setStatus((byte) PayTransaction.Status.INITIAL.getCode());
        orderTransaction.setAmount(new BigDecimal(payOrder.getPayment().getAmount().getValue().doubleValue()));
        orderTransaction.setUpdateTime(new Date());
        if (agentOrderTransaction != null) {
            orderTransactionRepository.update(orderTransaction);
        } else {
            orderTransactionRepository.save(orderTransaction);
        }

        //保存拉卡拉拉订单对象
        OrderLbfPolyPay orderLbfPolyPay = orderLbfPolyPayRepository.fromOrderId(payOrder.getId());
        // Upsert of the channel order record keyed by order id, so calling again for a reused
        // order overwrites its numbers.
        if (orderLbfPolyPay == null) {
            orderLbfPolyPay = new OrderLbfPolyPay(payOrder.getId(), lakalaPolyCreateOrderCommand.getOutOrderNum(),
                    lakalaPolyCreateOrderCommand.getMerOrderNo(), lakalaPolyCreateOrderCommand.getPayChlDesc(), null);
            orderLbfPolyPayRepository.save(orderLbfPolyPay);
        } else {
            orderLbfPolyPay.editOrderLbfPolyPay(lakalaPolyCreateOrderCommand.getOutOrderNum(),
                    lakalaPolyCreateOrderCommand.getMerOrderNo(), lakalaPolyCreateOrderCommand.getPayChlDesc(), null);
            orderLbfPolyPayRepository.update(orderLbfPolyPay);
        }

        // The signed merchant record is required for its merchant number. When it is missing the
        // call fails, after the order and records above were already written.
        SignLklPolyMerchant signLklPolyMerchant = signLklPolyMerchantRepository.fromMerchant(payOrder.getMerchantId());
        if (signLklPolyMerchant == null) {
            throw new BaseException("080000", "签约信息有误");
        }
        // The result carries this order's number, the caller's outOrderNum echoed back, and the
        // signed merchant number.
        createOrderResult.setOrderNum(payOrder.getPayOrderNumber().getOrderNumber());
        createOrderResult.setOutOrderNum(lakalaPolyCreateOrderCommand.getOutOrderNum());
        createOrderResult.setMerchantNum(signLklPolyMerchant.getMerchantNum());
        return createOrderResult;
    }

    /**
     * 网商银行支付结果
     *
     * @param myBankPayCallbackCommand 支付回调
     * @return String
     */
    public String myBankCallback(MyBankPayCallbackCommand myBankPayCallbackCommand) {
        String result = "SUCCESS";
        // A null command or an isSuccess other than "T" is logged and answered FAIL before any
        // lookup.
        if (myBankPayCallbackCommand == null || !"T".equals(myBankPayCallbackCommand.getIsSuccess())) {
            //支付失败
            log.info("网商银行支付回调 myBankPayCallbackCommand is null...");
            result = "FAIL";
            return result;
        }
        // The order is found by outOrderNum as this service's own order number. An unknown one is
        // logged and answered FAIL.
        PayOrder payOrder = payOrderRepository.fromOrderNumber(new PayOrderNumber(myBankPayCallbackCommand.getOutOrderNum()));
        if (payOrder == null) {
            log.info("网商银行支付回调 payOrder is null...");
            result = "FAIL";
            return result;
        }
        MyBankCallbackConfirm myBankCallbackConfirm = new MyBankCallbackConfirm();
        BeanUtils.copyProperties(myBankPayCallbackCommand, myBankCallbackConfirm);
        // There is no early return for paid orders, so repeated callbacks confirm again; only the
        // delivery flag stops a second third-party push.
        payOrder.confirmMyBank(myBankCallbackConfirm);
        // 推送第三方订单状态
        String pushResult = pushThirdOrder(payOrder);
        if (pushResult == null || !pushResult.toUpperCase().equals("SUCCESS")) {
            result = pushResult;
        }
        //支付成功
        if (payOrder.isPaid()) {
            // Saved only when the order became paid, and the notifications follow in the same
            // order as in lakalaOrderCallback.
            payOrderRepository.update(payOrder);
            // redis广播交易消息
            pushRedisTask(payOrder.getMerchantId().getId(), payOrder.getMerchantUserId().getId(),
                    payOrder.getStoreUserId().getId(), payOrder.getStoreId().getId(), payOrder.getPayOrderNumber().getOrderNumber(),
                    payOrder.getPayment().getAmount().getValue().toString(), payOrder.getPayment().getPayTime(), Constants.TradeType.PAYMENT.getCode(),
                    null, payOrder.getPayment().getPayTerminal());
            //推送前端支付结果
            OrderWebSocket orderWebSocket = orderWebSocketRepository.fromOrderId(payOrder.getId());
            // The websocket id stored for the order is used, as the callback itself carries none.
            if (orderWebSocket != null) {
                webSocketPush(payOrder, new WebSocketId(orderWebSocket.getWebSocketId()));
            }
            //推送订单信息
            clientPushMessageDomainService.payCallBackPushMessage(payOrder);
        }
        return result;
    }

    /**
     * 网商银行创单操作
     */
    public CreateOrderResult myBankCreateOrder(MyBankCreateOrderCommand myBankCreateOrderCommand) {

        // Same start as lakalaPolyCreateOrder: the command is copied by property names into a
        // CreateOrderCommand for createOrder.
        CreateOrderResult createOrderResult = new CreateOrderResult();
        CreateOrderCommand createOrderCommand = new CreateOrderCommand();
        BeanUtils.copyProperties(myBankCreateOrderCommand, createOrderCommand);
        PayOrder payOrder = createOrder(createOrderCommand);
        //保存交易记录
        AgentOrderTransaction agentOrderTransaction = orderTransactionRepository.findByOrder(payOrder.getId());
        AgentOrderTransaction orderTransaction = new AgentOrderTransaction();
        // Upsert by order: an existing row keeps its id, and a new one gets a creation time.
        if (agentOrderTransaction != null) {
            orderTransaction.setId(agentOrderTransaction.getId());
        } else {
            orderTransaction.setCreateTime(new Date());
        }
        orderTransaction.setOrderId(payOrder.getId().getId());
        orderTransaction.setPayChannelId(payOrder.getPayment().getPayChannelId().getId());
        orderTransaction.setPayEntry((byte) payOrder.getPayment().getPayEntry().value);
        orderTransaction.setType((byte) PayTransaction.Type.PAY.getCode());
        orderTransaction.setStatus((byte) PayTransaction.Status.INITIAL.getCode());
        orderTransaction.setAmount(new BigDecimal(payOrder.getPayment().getAmount().getValue().doubleValue()));
        orderTransaction.setUpdateTime(new Date());
        if (agentOrderTransaction != null) {
            orderTransactionRepository.update(orderTransaction);
        } else {
            orderTransactionRepository.save(orderTransaction);
        }

        //保存网商银行订单对象
        OrderMybankPay orderMybankPay = new OrderMybankPay(payOrder.getId(), myBankCreateOrderCommand.getOutOrderNum(),
                myBankCreateOrderCommand.getMerOrderNo(), myBankCreateOrderCommand.getPayChlDesc(), new BigDecimal(0), "", myBankCreateOrderCommand.getDeviceIp());
        // The channel order record starts with a zero amount, an empty string and the device IP.
        orderMybankPayRepository.save(orderMybankPay);
        SignMyBankMerchant signMyBankMerchant = signMyBankMerchantRepository.fromMerchant(payOrder.getMerchantId());
        // A missing signed merchant fails the call after the records above were written.
        if (signMyBankMerchant == null) {
            throw new BaseException("080000", "签约信息有误");
        }
        createOrderResult.setOrderNum(payOrder.getPayOrderNumber().getOrderNumber());
        createOrderResult.setOutOrderNum(myBankCreateOrderCommand.getOutOrderNum());
        createOrderResult.setMerchantNum(signMyBankMerchant.getMerchantNum());
        String url = hostConfig.getMerchantHost()+"/api/wx-public/pay-success?orderId="+payOrder.getId().getId();
        try {
            if (url != null) {
                url = URLEncoder.encode(url, "UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        createOrderResult.setSuccessUrl(url);
        return createOrderResult;
    }

    private PayOrder createOrder(CreateOrderCommand createOrderCommand) {
        Store store = null;
        Merchant merchant = null;
        StoreUser storeUser = null;
        MerchantUser merchantUser = null;
        Agent agent = null;

        PayChannelId payChannelId = null;

        PayOrder payOrder = null;

        PayEntry payEntry = null;
        // Orders that are not created from a QR code keep QR code id 0, so they never trigger an
        // audio report.
        QrcodeId qrcodeId = new QrcodeId(0L);
        // Only "WECHAT" and "ALIPAY" are accepted, mapping to WXPAY and ALIPAY. Any other value
        // fails with 080000.
        if ("WECHAT".equals(createOrderCommand.getSubPayChannel())) {
            payEntry = PayEntry.WXPAY;
        } else if ("ALIPAY".equals(createOrderCommand.getSubPayChannel())) {
            payEntry = PayEntry.ALIPAY;
        } else {
            throw new BaseException("080000", "暂不支付该支付方式");
        }

        // paymentChannel must be a decimal integer string. Integer.parseInt throws
        // NumberFormatException for null or non-numeric text.
        PayTerminal payTerminal = PayTerminal.getPayTerminalByCode(Integer.parseInt(createOrderCommand.getPaymentChannel()));
        // Sources are tried in order: QR code id, then merchant openid, then an existing order
        // number. A command with none of them fails with "参数异常,请重新发起支付".
        if (createOrderCommand.getQrcodeId() != null && !"".equals(createOrderCommand.getQrcodeId())) {
            qrcodeId = new QrcodeId(Long.parseLong(createOrderCommand.getQrcodeId()));
            // A QR code id that is given must exist, because qrcode is read without a null check.
            Qrcode qrcode = qrcodeRepository.fromId(qrcodeId);
            if (qrcode.getStoreId() != null) {
                store = storeRepository.fromId(new StoreId(qrcode.getStoreId()));
            }
            if (store != null && store.getMerchantId() != null) {
                merchant = merchantRepository.fromId(new MerchantId(qrcode.getMerchantId()));
            }
            if (qrcode.getStoreUserId() != null) {
                storeUser = storeUserRepository.fromId(new StoreUserId(qrcode.getStoreUserId()));
            }
            if (storeUser != null && storeUser.getId() != null) {
                merchantUser = merchantUserRepository.fromStoreUserIdAndMerchantId(storeUser.getId(), merchant.getId());
            }
            if (merchant != null && merchant.getAgentId() != null) {
                agent = agentRepository.fromId(merchant.getAgentId());
            }
        } else if (createOrderCommand.getMerchantOpenId() != null && !"".equals(createOrderCommand.getMerchantOpenId())) {
            // Openid path: the cashier is found by openid, and merchant, store user, store and
            // agent follow from that cashier's links.
            merchantUser = merchantUserRepository.fromOpenid(createOrderCommand.getMerchantOpenId());
            if (merchantUser != null && merchantUser.getMerchantId() != null) {
                merchant = merchantRepository.fromId(merchantUser.getMerchantId());
            }
            if (merchantUser != null && merchantUser.getStoreUserId() != null) {
                storeUser = storeUserRepository.fromId(merchantUser.getStoreUserId());
            }
            if (storeUser != null && storeUser.getStoreId() != null) {
                store = storeRepository.fromId(storeUser.getStoreId());
            }
            if (merchant != null && merchant.getAgentId() != null) {
                agent = agentRepository.fromId(merchant.getAgentId());
            }
        } else if (createOrderCommand.getOrderNum() == null || "".equals(createOrderCommand.getOrderNum())) {
            throw new BaseException("080000", "参数异常,请重新发起支付");
        } else {
            // Order-number path: an existing order is reused, and its merchant is loaded for the
            // channel lookup.
            payOrder = payOrderRepository.fromOrderNumber(new PayOrderNumber(createOrderCommand.getOrderNum()));
            if (payOrder != null && payOrder.getMerchantId() != null) {
                merchant = merchantRepository.fromId(payOrder.getMerchantId());
            }
        }

        // The channel is resolved only when a merchant was found; otherwise payChannelId stays
        // null.
        if (merchant != null) {
            payChannelId = payChannelRepository.selectByPayEntryPayTypeMerchantId(
                    payEntry, PayType.MICRO_PAY, merchant.getId()).getId();
        }


        if (payOrder == null) {
            // txnAmt is parsed as a decimal string and turned into a double. For example, "12.50"
            // becomes Money 12.5.
            Payment payment = new Payment(new Money(new BigDecimal(createOrderCommand.getTxnAmt()).doubleValue()), new Money(), new Money(),
                    new Money(), new Money(), "", payEntry,
                    PayType.MICRO_PAY, payChannelId, payTerminal);
            payOrder = new PayOrder(agent != null ? agent.getId() : new AgentId(0L), merchant.getId(),
                    merchantUser != null ? merchantUser.getId() : new MerchantUserId(0L),
                    storeUser != null ? storeUser.getId() : new StoreUserId(0L),
                    store != null ? store.getId() : new StoreId(0L),
                    qrcodeId, new Good().setGoodsDescription(merchant, store), payment,
                    new PayOrderNumber().createOrderNumber(), PayOrder.Status.NOT_PAID, createOrderCommand.getNote());
            payOrderRepository.save(payOrder);
        } else {
            // A reused order keeps its amount, so txnAmt is ignored. Only entry and channel change
            // before the update.
            Payment payment = payOrder.getPayment();
            payment.changePayment(payEntry, payChannelId);

            payOrder.editPayOrder(payment);
            payOrderRepository.update(payOrder);
        }
        return payOrder;
    }

    /**
     * 确认翼支付支付结果
     *
     * @param bestPayConfirmCommand 支付回调
     * @return String
     */
    public String confirmBestPay(BestPayConfirmCommand bestPayConfirmCommand) {
        // The success reply echoes the request sequence. For example, orderreqtranseq "A1" gives
        // "UPTRANSEQ_A1".
        String result = "UPTRANSEQ_" + bestPayConfirmCommand.getOrderreqtranseq();
        PayOrder payOrder = payOrderRepository.fromOrderNumber(new PayOrderNumber(bestPayConfirmCommand.getOrderseq()));
        if (payOrder == null) {
            result = "FAIL";
            return result;
        }
        //订单已处理过或为扫码收银订单
        if (payOrder.getStatus().getCode() == Dictionary.PAY_SUCCESS.byteValue() || PayType.SCAN_PAY.equals(payOrder.getPayment().getPayType())) {
            // Orders already at the PAY_SUCCESS code, and SCAN_PAY orders, get the echo reply
            // without processing.
            return result;
        }
        BestPayConfirm bestPayConfirm = new BestPayConfirm();
        BeanUtils.copyProperties(bestPayConfirmCommand, bestPayConfirm);
        // Properties are copied by name into BestPayConfirm, and the aggregate decides the new
        // status.
        payOrder.confirmBestPay(bestPayConfirm);
        String pushResult = pushThirdOrder(payOrder);
        if (pushResult == null || !pushResult.toUpperCase().equals("SUCCESS")) {
            // Unlike the other handlers, a failed third-party push turns the reply into the plain
            // string "FAIL", not the push answer.
            result = "FAIL";
        }
        //支付成功
        if (payOrder.isPaid()) {
            // Saved only after the order became paid. The notifications below go out only for
            // non-SCAN_PAY orders.
            payOrderRepository.update(payOrder);
            if (!PayType.SCAN_PAY.equals(payOrder.getPayment().getPayType())) {
                // redis广播交易消息
                pushRedisTask(payOrder.getMerchantId().getId(), payOrder.getMerchantUserId().getId(),
                        payOrder.getStoreUserId().getId(), payOrder.getStoreId().getId(), payOrder.getPayOrderNumber().getOrderNumber(),
                        payOrder.getPayment().getAmount().getValue().toString(), payOrder.getPayment().getPayTime(), Constants.TradeType.PAYMENT.getCode(),
                        null, payOrder.getPayment().getPayTerminal());
                //推送前端支付结果
                webSocketPush(payOrder, new WebSocketId(bestPayConfirmCommand.getWebSocketId()));

                //推送订单信息
                clientPushMessageDomainService.payCallBackPushMessage(payOrder);
            }
        }
        return result;
    }


    /**
     * 翼支付退款确认
     *
     * @param orderseq 支付订单号
     * @param refundOrderNumber 退款单号
     * @return String
     */
    public String confirmBestPayRefund(String orderseq, String refundOrderNumber) {
        // A null order number or an unknown order returns FAIL. An order already at the PAY_REFUND
        // code returns SUCCESS without another call.
        String result = "SUCCESS";
        if (orderseq == null) {
            result = "FAIL";
            return result;
        }
        PayOrder payOrder = payOrderRepository.fromOrderNumber(new PayOrderNumber(orderseq));
        if (payOrder == null) {
            result = "FAIL";
            return result;
        }
        //订单已处理过
        if (payOrder.getStatus().getCode() == Dictionary.PAY_REFUND.byteValue()) {
            // An order already marked refunded is answered SUCCESS again, so repeated notices do
            // not confirm twice.
            return result;
        }
        // The aggregate confirms the refund named by refundOrderNumber.
        payOrder.confirmBestPayRefund(refundOrderNumber);
        return result;
    }

    /**
     * 翼支付
     *
     * @param bestPayCallbackCommand 回调
     * @return String
     */
    public String bestpayThreeCallback(BestPayCallbackCommand bestPayCallbackCommand) {
        String result = "SUCCESS";
        // A null callback is answered FAIL. An unknown order number throws 080000 instead of
        // returning.
        if (bestPayCallbackCommand == null) {
            result = "FAIL";
            return result;
        }
        PayOrder payOrder = payOrderRepository.fromOrderNumber(new PayOrderNumber(bestPayCallbackCommand.getOutTradeNo()));
        if (payOrder == null) {
            result = "FAIL";
            throw new BaseException("080000", "订单信息有误");
        }

        BestPayCallbackConfirm bestPayCallbackConfirm = new BestPayCallbackConfirm();
        BeanUtils.copyProperties(bestPayCallbackCommand, bestPayCallbackConfirm);
        // The callback is copied by matching property names and applied by the aggregate. There is
        // no early return for paid orders.
        payOrder.bestpayThreeCallback(bestPayCallbackConfirm);
        // 推送第三方订单状态
        String pushResult = pushThirdOrder(payOrder);
        if (pushResult == null || !pushResult.toUpperCase().equals("SUCCESS")) {
            // A push answer other than SUCCESS becomes the reply.
            result = pushResult;
        }
        //支付成功
        if (payOrder.isPaid()) {
            payOrderRepository.update(payOrder);
            // redis广播交易消息
            pushRedisTask(payOrder.getMerchantId().getId(), payOrder.getMerchantUserId().getId(),
                    payOrder.getStoreUserId().getId(), payOrder.getStoreId().getId(), payOrder.getPayOrderNumber().getOrderNumber(),
                    payOrder.getPayment().getAmount().getValue().toString(), payOrder.getPayment().getPayTime(), Constants.TradeType.PAYMENT.getCode(),
                    null, payOrder.getPayment().getPayTerminal());
            //推送前端支付结果
            if (bestPayCallbackCommand.getWebSocketId() != null) {
                webSocketPush(payOrder, new WebSocketId(bestPayCallbackCommand.getWebSocketId()));
            }
            //云音响推送
            if (payOrder.getQrcodeId() != null && payOrder.getQrcodeId().getId() != 0) {
                cloudAudioReport(payOrder);
            }

            //推送订单信息
            clientPushMessageDomainService.payCallBackPushMessage(payOrder);
        }
        return result;
    }





    /**
     * 拉卡拉退款
     *
     * @param lacaraRefundCommand 退款命令
     * @return 退款结果
     */

    public ConcurrentHashMap lacaraRefund(LacaraRefundCommand lacaraRefundCommand) {
        // The reply map always holds success, msg and refundOrderNumber, and holds orderNumber
        // only when the order was found.
        ConcurrentHashMap concurrentHashMap = new ConcurrentHashMap();
        boolean success = false;
        boolean polyPaySuccess = false;
        String msg = "";
        // The refund number is a 14-digit yyyyMMddHHmmss timestamp followed by
        // RandomDigital.randomOnlyNumber(10), generated even when the refund is not attempted.
        String refundOrderNumber = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
                + RandomDigital.randomOnlyNumber(10);

        MerchantUser merchantUser = merchantUserRepository.fromId(lacaraRefundCommand.getMerchantUserId());
        Merchant merchant = null;
        if (merchantUser != null && merchantUser.getMerchantId() != null) {
            merchant = merchantRepository.fromId(merchantUser.getMerchantId());
        }
        StoreUser storeUser = null;
        if (merchantUser != null && merchantUser.getStoreUserId() != null) {
            storeUser = storeUserRepository.fromId(merchantUser.getStoreUserId());
        }
        Store store = null;
        if (storeUser != null && storeUser.getStoreId() != null) {
            store = storeRepository.fromId(storeUser.getStoreId());
        }

        // The order is found by the number in the command.
        PayOrder payOrder = payOrderRepository.fromOrderNumber(new PayOrderNumber(lacaraRefundCommand.getOrderNumber()));

        // The password is checked before the order. A wrong one throws OtherException; it does not
        // go into the reply map.
        if (!merchantUser.getPassword().getPassword().equals(Md5Tool.getMD5Hex(lacaraRefundCommand.getPassword()))) {
            msg = "退款密码错误";
            throw new OtherException("退款密码错误!");
        }
        // A missing order or an unpaid order does not throw. The reply then carries success false
        // and the reason in msg.
        if (payOrder == null) {
            msg = "订单不存在";
        } else if (merchantUser.getMerchantId().getId() != payOrder.getMerchantId().getId()) {
            throw new IllegalAccessErrorException();
        } else if (!payOrder.isPaid()) {
            msg = "订单不支持退款";
        } else {
            success = true;
            // The local refund is recorded first, and any failure is rethrown as OtherException
            // before the remote request is sent.
            try {
                payOrder.lakalaRefund(lacaraRefundCommand.getRefundAmount(), refundOrderNumber, lacaraRefundCommand.getTerminal());
            } catch (Exception e) {
                success = false;
                msg = "拉卡拉发起退款操作DB异常";
                e.printStackTrace();
                throw new OtherException("拉卡拉发起退款操作DB异常!");
            }
            // Signing credentials are found by the merchant and the order's channel, and supply
            // app id, merchant id and secret for the request.
            LakalaMerchantSign lakalaMerchantSign = lakalaMerchantSignRepository.fromMerchantId(merchant.getId(), payOrder.getPayment().getPayChannelId());
            LakalaOrderRefundRequest lakalaOrderRefundRequest = new LakalaOrderRefundRequest();
            lakalaOrderRefundRequest.setAppId(lakalaMerchantSign.getCustomerAppId());
            lakalaOrderRefundRequest.setMchId(lakalaMerchantSign.getMchId());
            lakalaOrderRefundRequest.setOrderNumber(lacaraRefundCommand.getOrderNumber());
            lakalaOrderRefundRequest.setRefundOrderNumber(refundOrderNumber);
            // The refund amount goes through doubleValue into BigDecimal.valueOf for the request.
            lakalaOrderRefundRequest.setRefundAmount(BigDecimal.valueOf(lacaraRefundCommand.getRefundAmount().getValue().doubleValue()));
            PolyClient polyClient = new PolyModelClient(lakalaMerchantSign.getCustomerSecret());  //用户的密钥，平台分配
            GenerateResponse generateResponse = polyClient.execute(lakalaOrderRefundRequest);
            // success stays true only if the reply's isSuccess is "T". A null reply leaves
            // polyPaySuccess false, so the map reports failure with an empty msg.
            if (generateResponse != null) {
                if (Objects.equals(generateResponse.getIsSuccess(), "T")) {
                    polyPaySuccess = true;
                } else {
                    polyPaySuccess = false;
                    msg = generateResponse.getErrorMsg();
                }
            }

        }
        // Both flags must hold: the local refund succeeded and the remote side answered "T".
        concurrentHashMap.put("success", success && polyPaySuccess);
        concurrentHashMap.put("msg", msg);
        if (payOrder != null) {
            concurrentHashMap.put("orderNumber", payOrder.getPayOrderNumber().getOrderNumber());
        }
        concurrentHashMap.put("refundOrderNumber", refundOrderNumber);
        return concurrentHashMap;
    }

    /**
     * 拉卡拉退款回调
     *
     * @param merchantUserId 收银员Id
     * @param lacaraRefundCallbackForm 退款回调信息
     * @return 处理结果
     */

    public ConcurrentHashMap lacaraRefundCallback(MerchantUserId merchantUserId, LacaraRefundCallbackForm lacaraRefundCallbackForm) {
        // Both flags start true, and only a thrown local error or a remote reply other than "T"
        // turns them false.
        ConcurrentHashMap concurrentHashMap = new ConcurrentHashMap();
        boolean success = true;
        boolean polyPaySuccess = true;
        String msg = "";

        MerchantUser merchantUser = merchantUserRepository.fromId(merchantUserId);
        Merchant merchant = null;
        if (merchantUser != null && merchantUser.getMerchantId() != null) {
            merchant = merchantRepository.fromId(merchantUser.getMerchantId());
        }

        PayOrder payOrder = payOrderRepository.fromOrderNumber(new PayOrderNumber(lacaraRefundCallbackForm.getOrderNumber()));

        if (payOrder == null) {
            msg = "订单不存在";
        } else {
            // The refund named in the callback must exist; otherwise msg reports it and no remote
            // call is made.
            OrderRefund orderRefund = refundOrderRepository.selectByRefundOrderNumber(new RefundOrderNumber(lacaraRefundCallbackForm.getRefundOrderNumber()));
            if (orderRefund == null) {
                msg = "退款订单不存在";
            } else {
                try {
                    // A blank reason is passed to the aggregate as true, and any reason text as
                    // false.
                    if (StringUtils.isBlank(lacaraRefundCallbackForm.getReason())) {
                        payOrder.lakalaRefundCallBack(payOrder, orderRefund,lacaraRefundCallbackForm,true);
                    } else {
                        payOrder.lakalaRefundCallBack(payOrder, orderRefund,lacaraRefundCallbackForm,false);
                    }
                } catch (Exception e) {
                    // A local failure is rethrown with the order number prefixed, so the remote
                    // call is not made.
                    success = false;
                    msg = "拉卡拉退款回调操作DB异常";
                    e.printStackTrace();
                    throw new OtherException(payOrder.getPayOrderNumber().getOrderNumber() + ":拉卡拉退款回调操作DB异常!");
                }
                LakalaMerchantSign lakalaMerchantSign = lakalaMerchantSignRepository.fromMerchantId(merchant.getId(), payOrder.getPayment().getPayChannelId());
                LakalaOrderRefundCallbackRequest lakalaOrderRefundCallbackRequest = new LakalaOrderRefundCallbackRequest();

                // Matching form properties are copied first, then app id and merchant id are taken
                // from the signing record.
                BeanUtils.copyProperties(lacaraRefundCallbackForm, lakalaOrderRefundCallbackRequest);
                lakalaOrderRefundCallbackRequest.setAppId(lakalaMerchantSign.getCustomerAppId());
                lakalaOrderRefundCallbackRequest.setMchId(lakalaMerchantSign.getMchId());
                PolyClient polyClient = new PolyModelClient(lakalaMerchantSign.getCustomerSecret());  //用户的密钥，平台分配
                GenerateResponse generateResponse = polyClient.execute(lakalaOrderRefundCallbackRequest);
                if (generateResponse != null) {
                    // A reply with isSuccess "T" keeps success. Any other reply puts its error
                    // message into msg.
                    if (Objects.equals(generateResponse.getIsSuccess(), "T")) {
                        polyPaySuccess = true;
                    } else {
                        polyPaySuccess = false;
                        msg = generateResponse.getErrorMsg();
                    }
                }
            }
        }
        concurrentHashMap.put("success", success && polyPaySuccess);
        concurrentHashMap.put("msg", msg);
        return concurrentHashMap;
    }



    /**
     * 订单撤销
     *
     * @param reverseCommand 撤销命令
     * @return String
     */

    public String reverse(ReverseCommand reverseCommand) throws BaseException {
        // An unknown order id returns FAIL. Otherwise the aggregate reverses the order, it is
        // saved, and SUCCESS is returned.
        String result = "SUCCESS";
        PayOrder payOrder = payOrderRepository.fromId(reverseCommand.getPayOrderId());
        if (payOrder == null) {
            result = "FAIL";
            return result;
        }
        // Errors raised by the aggregate's reverse are not caught, so they reach the caller and
        // the update is skipped.
        payOrder.reverse();
        payOrderRepository.update(payOrder);
        return result;
    }
}
