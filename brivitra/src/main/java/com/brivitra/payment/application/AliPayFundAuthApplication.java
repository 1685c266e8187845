/*
 * Drives the Alipay fund-authorisation flow: freezing funds, unfreezing them, querying
 * authorisation operations, and turning an authorisation into a pay order. The freeze and
 * pay-by-authorisation requests first resolve the merchant user to its store user, store, merchant
 * and agent. They then build a NOT_PAID PayOrder whose payment is ALIPAY / ALI_PAY_FUND_AUTH on
 * the merchant's channel, save it, and hand a value object to a method on the order itself. The
 * unfreeze, query and freeze API methods do no lookup: they copy the command onto a domain request
 * with Spring BeanUtils and delegate to a domain service. Overloads that take an Appid and an
 * out-trade number forward them to the service, and the others pass null for both.
 */
package com.brivitra.payment.application;

import com.beust.jcommander.ParameterException;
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
import com.brivitra.domain.payment.alipay.model.AliPayFundAuthPay;
import com.brivitra.domain.payment.alipay.model.AliPayFundAuthPayApi;
import com.brivitra.domain.payment.alipay.model.OrderAuthorizationPayId;
import com.brivitra.domain.payment.execption.PayParameterException;
import com.brivitra.domain.payment.orderpay.model.Appid;
import com.brivitra.domain.payment.orderpay.model.Money;
import com.brivitra.domain.payment.orderpay.model.OutTradeNo;
import com.brivitra.domain.payment.orderpay.model.PayChannelId;
import com.brivitra.domain.payment.orderpay.model.PayOrderId;
import com.brivitra.domain.payment.orderpay.model.ScanPay;
import com.brivitra.domain.payment.orderpay.model.SearchIndex;
import com.brivitra.domain.payment.qrcode.QrcodeId;
import com.brivitra.domain.payment.service.pay.alipayfundauth.model.OrderAuthorizationPay;
import com.brivitra.domain.payment.service.pay.alipayfundauth.model.OrderAuthorizationPayRepository;
import com.brivitra.domain.payment.service.pay.alipayfundauth.model.PayOrderAuthAuthorizationRelation;
import com.brivitra.domain.payment.service.pay.alipayfundauth.model.PayOrderAuthAuthorizationRelationRepository;
import com.brivitra.domain.payment.service.pay.alipayfundauth.service.AliFundAuthOperationDetailQueryService;
import com.brivitra.domain.payment.service.pay.alipayfundauth.service.AliPayFundAuthFreezeService;
import com.brivitra.domain.payment.service.pay.alipayfundauth.service.AliPayFundAuthUnfreezeService;
import com.brivitra.domain.payment.service.pay.alipayfundauth.service.model.AliFundAuthOperationDetailQuery;
import com.brivitra.domain.payment.service.pay.alipayfundauth.service.model.FreezeAliPayFundAuth;
import com.brivitra.domain.payment.service.pay.alipayfundauth.service.model.UnfreezeAliPayFundAuth;
import com.brivitra.domain.payment.service.pay.alipayfundauth.service.result.AliFundAuthOperationDetailQueryResult;
import com.brivitra.domain.payment.service.pay.alipayfundauth.service.result.AliPayFundAuthFreezeResult;
import com.brivitra.domain.payment.service.pay.alipayfundauth.service.result.AliPayFundAuthUnfreezeResult;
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
import com.brivitra.payment.application.command.AliFundAuthOperationDetailQueryCommand;
import com.brivitra.payment.application.command.AliPayFundAuthPayApiCommand;
import com.brivitra.payment.application.command.AliPayFundAuthPayCommand;
import com.brivitra.payment.application.command.FreezeAliPayFundAuthCommand;
import com.brivitra.payment.application.command.UnfreezeAliPayFundAuthCommand;
import com.brivitra.payment.application.result.OrderPayResult;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AliPayFundAuthApplication {

    /**
     * The repositories below resolve the chain of merchant user, store user, store, merchant and
     * agent, and the order built here records the id of each. The order, authorisation, relation
     * and third-party repositories persist what the pay flows create.
     */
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

    @Autowired
    private OrderAuthorizationPayRepository orderAuthorizationPayRepository;

    /**
     * Links a pay order to the authorisation order it draws on; both aliPayFundAuthPayCommandApi
     * overloads write one relation per new order.
     */
    @Autowired
    private PayOrderAuthAuthorizationRelationRepository payOrderAuthAuthorizationRelationRepository ;
    /**
     * Maps an external out-trade number plus appid to a pay order. Only the appid overload of
     * aliPayFundAuthPayCommandApi uses it: it reads it to reject a repeated number and writes it
     * after a new order is saved.
     */
    @Autowired
    private OrderPayThirdRepository orderPayThirdRepository;
    @Autowired
    private AliPayFundAuthFreezeService aliPayFundAuthFreezeService;
    @Autowired
    private AliPayFundAuthUnfreezeService aliPayFundAuthUnfreezeService;
    @Autowired
    private AliFundAuthOperationDetailQueryService aliFundAuthOperationDetailQueryService;


    /**
     * Creates and saves a fund-authorisation order for the command's merchant user, starts the
     * freeze on it, and returns the order's numeric id. A null or zero merchant user id is
     * rejected before any lookup; for example, merchantUserId 0 raises BaseException with code
     * 080000.
     */
    public Long aliPayFundAuthFreeze(FreezeAliPayFundAuthCommand freezeAliPayFundAuthCommand){
        if (freezeAliPayFundAuthCommand.getMerchantUserId() == null || freezeAliPayFundAuthCommand.getMerchantUserId() == 0){
            throw new BaseException("080000","创建订单失败，未指定支付方式");
        }
        PayOrder payOrder = aliPayFundAuthFreezeByUserId(freezeAliPayFundAuthCommand);

        // The order is saved before the freeze starts, so the domain call runs on an order that is
        // already persisted, and its id is what this method returns.
        payOrderRepository.save(payOrder);
        // The scan-pay value holds the entry resolved from the channel code, the total fee as
        // Money (a fee of 12.50 becomes 12.5), a zero search index and the buyer's auth code.
        ScanPay scanPay = new ScanPay(PayEntry.getPayEntry(freezeAliPayFundAuthCommand.getChannel())
                , new Money(freezeAliPayFundAuthCommand.getTotalFee().doubleValue())
                , new SearchIndex(0L)
                , freezeAliPayFundAuthCommand.getAuthCode());
        payOrder.aliPayFundAuthFreeze(scanPay,freezeAliPayFundAuthCommand.getWebSocketId() );
        return payOrder.getId().getId();
    }

    /**
     * Copies the command's same-named, type-compatible properties onto a domain freeze request and
     * calls the freeze service with no appid or out-trade number. No pay order is created here,
     * and the service's result is returned unchanged.
     */
    public AliPayFundAuthFreezeResult aliPayFundAuthFreezeApi(FreezeAliPayFundAuthCommand freezeAliPayFundAuthCommand){
        FreezeAliPayFundAuth freezeAliPayFundAuth=new FreezeAliPayFundAuth();
        BeanUtils.copyProperties(freezeAliPayFundAuthCommand,freezeAliPayFundAuth);
        return aliPayFundAuthFreezeService.aliPayFundAuthFreeze(null,null,freezeAliPayFundAuth);
    }
    /**
     * Same as the single-argument form, but the caller's appid and out-trade number reach the
     * freeze service.
     */
    public AliPayFundAuthFreezeResult aliPayFundAuthFreezeApi(Appid appid, OutTradeNo outTradeNo, FreezeAliPayFundAuthCommand freezeAliPayFundAuthCommand){

        FreezeAliPayFundAuth freezeAliPayFundAuth=new FreezeAliPayFundAuth();
        BeanUtils.copyProperties(freezeAliPayFundAuthCommand,freezeAliPayFundAuth);
        return aliPayFundAuthFreezeService.aliPayFundAuthFreeze(appid,outTradeNo,freezeAliPayFundAuth);
    }

    /**
     * Builds an unfreeze request by property copy, so any field the command lacks keeps the
     * request's default; the service gets null appid and out-trade number.
     */
    public AliPayFundAuthUnfreezeResult aliPayFundAuthUnfreezeApi(UnfreezeAliPayFundAuthCommand unfreezeAliPayFundAuthCommand){
        UnfreezeAliPayFundAuth unfreezeAliPayFundAuth=new UnfreezeAliPayFundAuth();
        BeanUtils.copyProperties(unfreezeAliPayFundAuthCommand,unfreezeAliPayFundAuth);
        return aliPayFundAuthUnfreezeService.aliPayFundAuthUnfreeze(null,null,unfreezeAliPayFundAuth);

    }

    /**
     * Forwards the caller's appid and out-trade number along with the copied unfreeze request.
     */
    public AliPayFundAuthUnfreezeResult aliPayFundAuthUnfreezeApi(Appid appid,OutTradeNo outTradeNo,UnfreezeAliPayFundAuthCommand unfreezeAliPayFundAuthCommand){
        UnfreezeAliPayFundAuth unfreezeAliPayFundAuth=new UnfreezeAliPayFundAuth();
        BeanUtils.copyProperties(unfreezeAliPayFundAuthCommand,unfreezeAliPayFundAuth);
        return aliPayFundAuthUnfreezeService.aliPayFundAuthUnfreeze(appid,outTradeNo,unfreezeAliPayFundAuth);
    }

    /**
     * Operation-detail query with no appid or out-trade number; the command is copied onto the
     * domain query by matching property names.
     */
    public AliFundAuthOperationDetailQueryResult aliFundAuthOperationDetailQuery(AliFundAuthOperationDetailQueryCommand aliFundAuthOperationDetailQueryCommand){
        AliFundAuthOperationDetailQuery aliFundAuthOperationDetailQuery =new AliFundAuthOperationDetailQuery();
        BeanUtils.copyProperties(aliFundAuthOperationDetailQueryCommand,aliFundAuthOperationDetailQuery);
        return aliFundAuthOperationDetailQueryService.aliFundAuthOperationDetailQuery(null,null,aliFundAuthOperationDetailQuery);
    }

    /**
     * Unlike the freeze and unfreeze overloads, the out-trade number here is a plain String and is
     * passed through as given.
     */
    public AliFundAuthOperationDetailQueryResult aliFundAuthOperationDetailQuery(Appid appid,String outTradeNo,AliFundAuthOperationDetailQueryCommand aliFundAuthOperationDetailQueryCommand){
        AliFundAuthOperationDetailQuery aliFundAuthOperationDetailQuery =new AliFundAuthOperationDetailQuery();
        BeanUtils.copyProperties(aliFundAuthOperationDetailQueryCommand,aliFundAuthOperationDetailQuery);
        return aliFundAuthOperationDetailQueryService.aliFundAuthOperationDetailQuery(appid,outTradeNo,aliFundAuthOperationDetailQuery);
    }

    /**
     * Settles an existing order instead of creating one. It loads the order by id, builds the
     * fund-auth pay value from the command's amount, order id and websocket id, and hands that
     * value to the order. An id of null or 0 throws BaseException 080000, an id with no stored
     * order throws PayParameterException, and this method saves nothing itself.
     */
    public Long aliPayFundAuthPayCommand(AliPayFundAuthPayCommand aliPayFundAuthPayCommand){
        if (aliPayFundAuthPayCommand.getOrderId() == null || aliPayFundAuthPayCommand.getOrderId() == 0){
            throw new BaseException("080000","创建订单失败，未指定支付方式");
        }
        PayOrder payOrder= payOrderRepository.fromId(new PayOrderId(aliPayFundAuthPayCommand.getOrderId()));
        if (payOrder == null){
            throw new PayParameterException("订单信息有误");
        }
        AliPayFundAuthPay aliPayFundAuthPay = new AliPayFundAuthPay(
                aliPayFundAuthPayCommand.getOrderAmount()
                ,new PayOrderId(aliPayFundAuthPayCommand.getOrderId())
                ,aliPayFundAuthPayCommand.getWebSocketId()
        );
        payOrder.aliPayFundAuthPay(aliPayFundAuthPay);
        return payOrder.getId().getId();
    }

    /**
     * Turns an existing authorisation, found by its out-auth order number, into a new pay order.
     * The authorisation must exist and the merchant user id must be non-null and non-zero. The
     * checks run in that order, so an unknown authorisation number is reported before a bad user
     * id.
     */
    public Long aliPayFundAuthPayCommandApi(AliPayFundAuthPayApiCommand aliPayFundAuthPayApiCommand) {
        OrderAuthorizationPay orderAuthorizationPay = orderAuthorizationPayRepository.infoByOutAuthOrderNumber(aliPayFundAuthPayApiCommand.getOutAuthOrderNumber());
        if (orderAuthorizationPay == null){
            throw new BaseException("302","授权订单不存在");
        }
        if (aliPayFundAuthPayApiCommand.getMerchantUserId() == null || aliPayFundAuthPayApiCommand.getMerchantUserId() == 0){
            throw new BaseException("080000","创建订单失败，未指定支付方式");
        }
        PayOrder payOrder = aliPayFundAuthFreezeByUserId(aliPayFundAuthPayApiCommand);

        // The save comes before the relation and the pay value, and both of them take
        // payOrder.getId().
        payOrderRepository.save(payOrder);
        PayOrderAuthAuthorizationRelation payOrderAuthAuthorizationRelation=new PayOrderAuthAuthorizationRelation(payOrder.getId(),orderAuthorizationPay.getId());
        payOrderAuthAuthorizationRelationRepository.save(payOrderAuthAuthorizationRelation);
        // The pay value carries the command's amount and confirm mode along with the new order's
        // id. The order and the authorisation it draws on are therefore tied both by the saved
        // relation and by this call.
        AliPayFundAuthPayApi aliPayFundAuthPayApi=new AliPayFundAuthPayApi(
                aliPayFundAuthPayApiCommand.getOrderAmount()
                ,payOrder.getId()
                ,aliPayFundAuthPayApiCommand.getWebSocketId()
                ,aliPayFundAuthPayApiCommand.getOutAuthOrderNumber()
                ,aliPayFundAuthPayApiCommand.getAuthConfirmMode()
        );
        payOrder.aliPayFundAuthPayApi(aliPayFundAuthPayApi);
        return payOrder.getId().getId();
    }

    /**
     * For callers that bring their own appid and out-trade number. It repeats the merchant-chain
     * resolution inline instead of using the private builder, adds duplicate detection on the
     * out-trade number, and returns an OrderPayResult instead of an id. The merchant user id has
     * no null-or-zero guard here; a user that reaches no merchant ends in PayParameterException.
     */
    public OrderPayResult aliPayFundAuthPayCommandApi(Appid appid, OutTradeNo outTradeNo, AliPayFundAuthPayApiCommand aliPayFundAuthPayApiCommand) {
        //查询上下游关系
        Long userId = aliPayFundAuthPayApiCommand.getMerchantUserId();
        // Each lookup runs only when the previous entity and its link are present. A merchant user
        // without a store user leaves both storeUser and store null, and these become id 0
        // placeholders in the order.
        MerchantUser merchantUser = merchantUserRepository.fromId(new MerchantUserId(userId));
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
        // The merchant is the one required link; the channel lookup and the order both need
        // merchant.getId().
        if (merchant == null) {
            throw new PayParameterException("商户信息有误");
        }
        Agent agent = null;
        if (merchant != null && merchant.getAgentId() != null) {
            agent = agentRepository.fromId(merchant.getAgentId());
        }
        // Picks the channel the merchant has configured for the ALIPAY entry with the
        // ALI_PAY_FUND_AUTH type.
        PayChannelId payChannelId = payChannelRepository.selectByPayEntryPayTypeMerchantId(PayEntry.ALIPAY, PayType.ALI_PAY_FUND_AUTH, merchant.getId()).getId();
        //创建订单支付对象
        Payment payment = new Payment(new Money(aliPayFundAuthPayApiCommand.getOrderAmount().doubleValue()),
                new Money(), new Money(), new Money(), new Money(), "",
                PayEntry.ALIPAY, PayType.ALI_PAY_FUND_AUTH, payChannelId,
                PayTerminal.getPayTerminalByCode(aliPayFundAuthPayApiCommand.getChannel()));

        //创建订单
        OrderAuthorizationPay orderAuthorizationPay = orderAuthorizationPayRepository.infoByOutAuthOrderNumber(aliPayFundAuthPayApiCommand.getOutAuthOrderNumber());
        // The authorisation is looked up after the merchant checks, so a merchant problem is
        // reported before an unknown authorisation number.
        if (orderAuthorizationPay == null) {
            throw new BaseException("302","授权订单不存在");
        }
        PayOrder payOrder = null;
        OrderPayThird orderPayThird = null;
        // Duplicate detection runs only when an out-trade number with a non-null order number is
        // supplied; without one, every call creates a fresh order.
        if (outTradeNo != null && outTradeNo.getOrderNumber() != null) {
            orderPayThird = orderPayThirdRepository.fromOutTradeNo(outTradeNo);
        }
        // An existing mapping for this out-trade number aborts the request with ParameterException
        // before anything is written.
        if (orderPayThird != null) {
            throw new ParameterException("订单已存在");
        } else {
            payOrder = new PayOrder(
                    agent != null ? agent.getId() : new AgentId(0L),
                    merchant.getId(),
                    merchantUser != null ? merchantUser.getId() : new MerchantUserId(0L),
                    storeUser != null ? storeUser.getId() : new StoreUserId(0L),
                    store != null ? store.getId() : new StoreId(0L),
                    new QrcodeId(0L),
                    new Good().setGoodsDescription(merchant, store),
                    payment,
                    new PayOrderNumber().createOrderNumber(),
                    PayOrder.Status.NOT_PAID);
            payOrderRepository.save(payOrder);
        }
        // The mapping from out-trade number and appid to the new order is recorded after the order
        // is saved. A later call with the same number then hits the check above.
        if (outTradeNo != null && outTradeNo.getOrderNumber() != null) {
            orderPayThirdRepository.save(new OrderPayThird(payOrder.getId(),outTradeNo,appid));
        }
        PayOrderAuthAuthorizationRelation payOrderAuthAuthorizationRelation=new PayOrderAuthAuthorizationRelation(payOrder.getId(),orderAuthorizationPay.getId());
        payOrderAuthAuthorizationRelationRepository.save(payOrderAuthAuthorizationRelation);
        AliPayFundAuthPayApi aliPayFundAuthPayApi=new AliPayFundAuthPayApi(
                aliPayFundAuthPayApiCommand.getOrderAmount()
                ,payOrder.getId()
                ,aliPayFundAuthPayApiCommand.getWebSocketId()
                ,aliPayFundAuthPayApiCommand.getOutAuthOrderNumber()
                ,aliPayFundAuthPayApiCommand.getAuthConfirmMode()
        );
        payOrder.aliPayFundAuthPayApi(aliPayFundAuthPayApi);

        // copyBean fills the result from the order, and then the display fields are set. The store
        // name falls back to the merchant name when there is no store. The operator name falls
        // back to the merchant contact's name, or to an empty string. The pay time is the order's
        // update time.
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
        result.setPayTime(payOrder.getUpdateTime());
        return result;
    }


    /**
     * Builds a NOT_PAID fund-auth order for the command's merchant user, with the total fee as the
     * payment amount, and does not save it. A missing agent, merchant user, store user or store
     * becomes id 0, the QR code id is always 0, and a fresh order number is generated. Throws
     * PayParameterException when the user reaches no merchant.
     */
    private PayOrder aliPayFundAuthFreezeByUserId(FreezeAliPayFundAuthCommand freezeAliPayFundAuthCommand){
        //查询上下游关系
        Long userId = freezeAliPayFundAuthCommand.getMerchantUserId();
        MerchantUser merchantUser = merchantUserRepository.fromId(new MerchantUserId(userId));
        StoreUser storeUser = null;
        if (merchantUser != null && merchantUser.getStoreUserId() != null){
            storeUser = storeUserRepository.fromId(merchantUser.getStoreUserId());
        }
        Store store = null;
        if (storeUser != null && storeUser.getStoreId() != null){
            store = storeRepository.fromId(storeUser.getStoreId());
        }
        Merchant merchant = null;
        if (merchantUser != null && merchantUser.getMerchantId() != null){
            merchant = merchantRepository.fromId(merchantUser.getMerchantId());
        }
        if (merchant == null) {
            throw new PayParameterException("商户信息有误");
        }
        Agent agent = null;
        if (merchant != null && merchant.getAgentId() != null ) {
            agent = agentRepository.fromId(merchant.getAgentId());
        }
        // Only the first Money holds the amount; the other four Money values and the string start
        // empty, and the terminal is derived from the channel code.
        PayChannelId payChannelId = payChannelRepository.selectByPayEntryPayTypeMerchantId(PayEntry.ALIPAY, PayType.ALI_PAY_FUND_AUTH, merchant.getId()).getId();
        //创建订单支付对象
        Payment payment = new Payment(new Money(freezeAliPayFundAuthCommand.getTotalFee().doubleValue())
                ,new Money(),new Money(),new Money(),new Money()
                ,"", PayEntry.ALIPAY, PayType.ALI_PAY_FUND_AUTH,payChannelId
                ,PayTerminal.getPayTerminalByCode(freezeAliPayFundAuthCommand.getChannel()));

        //创建订单
        return new PayOrder(
                agent != null ? agent.getId() : new AgentId(0L),
                merchant.getId(),
                merchantUser != null ? merchantUser.getId() : new MerchantUserId(0L),
                storeUser != null ? storeUser.getId() : new StoreUserId(0L),
                store != null ? store.getId() : new StoreId(0L),
                new QrcodeId(0L),
                new Good().setGoodsDescription(merchant,store),
                payment,
                new PayOrderNumber().createOrderNumber(),
                PayOrder.Status.NOT_PAID
        );
    }

    /**
     * Same construction as the freeze overload, except that the payment amount comes from the
     * command's orderAmount. The caller saves the returned order before using its id.
     */
    private PayOrder aliPayFundAuthFreezeByUserId(AliPayFundAuthPayApiCommand aliPayFundAuthPayApiCommand){
        //查询上下游关系
        Long userId = aliPayFundAuthPayApiCommand.getMerchantUserId();
        MerchantUser merchantUser = merchantUserRepository.fromId(new MerchantUserId(userId));
        StoreUser storeUser = null;
        if (merchantUser != null && merchantUser.getStoreUserId() != null){
            storeUser = storeUserRepository.fromId(merchantUser.getStoreUserId());
        }
        Store store = null;
        if (storeUser != null && storeUser.getStoreId() != null){
            store = storeRepository.fromId(storeUser.getStoreId());
        }
        Merchant merchant = null;
        if (merchantUser != null && merchantUser.getMerchantId() != null){
            merchant = merchantRepository.fromId(merchantUser.getMerchantId());
        }
        if (merchant == null) {
            throw new PayParameterException("商户信息有误");
        }
        Agent agent = null;
        if (merchant != null && merchant.getAgentId() != null ) {
            agent = agentRepository.fromId(merchant.getAgentId());
        }
        // Looks up the channel by the same ALIPAY and ALI_PAY_FUND_AUTH keys as the freeze
        // builder, scoped to the resolved merchant.
        PayChannelId payChannelId = payChannelRepository.selectByPayEntryPayTypeMerchantId(PayEntry.ALIPAY, PayType.ALI_PAY_FUND_AUTH, merchant.getId()).getId();
        //创建订单支付对象
        Payment payment = new Payment(new Money(aliPayFundAuthPayApiCommand.getOrderAmount().doubleValue())
                ,new Money(),new Money(),new Money(),new Money()
                ,"", PayEntry.ALIPAY, PayType.ALI_PAY_FUND_AUTH,payChannelId
                ,PayTerminal.getPayTerminalByCode(aliPayFundAuthPayApiCommand.getChannel()));

        //创建订单
        return new PayOrder(
                agent != null ? agent.getId() : new AgentId(0L),
                merchant.getId(),
                merchantUser != null ? merchantUser.getId() : new MerchantUserId(0L),
                storeUser != null ? storeUser.getId() : new StoreUserId(0L),
                store != null ? store.getId() : new StoreId(0L),
                new QrcodeId(0L),
                new Good().setGoodsDescription(merchant,store),
                payment,
                new PayOrderNumber().createOrderNumber(),
                PayOrder.Status.NOT_PAID
        );
    }
}
