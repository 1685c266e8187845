/*
 * Resolves, for a payment request, the client-side settings a merchant's payment page needs: app
 * ids, secrets, keys and sign type, or an authorization redirect URL. publicConfig checks that the
 * merchant is enabled, looks up the pay channel signed for the request's entry, type and merchant,
 * and dispatches on the channel's numeric id. Some channels read per-merchant service-provider
 * records from repositories, while others return fixed values injected from Spring properties.
 * Separate helpers derive a merchant id from a QR code, an order or a user, and use it to report
 * whether the merchant has signed an installment or WeChat channel.
 */
package com.brivitra.payment.application;

import com.brivitra.commons.RandomDigital;
import com.brivitra.commons.exception.BaseException;
import com.brivitra.dddbase.spring.SpringDomainRegistry;
import com.brivitra.domain.identityaccess.model.MerchantUser;
import com.brivitra.domain.identityaccess.model.MerchantUserId;
import com.brivitra.domain.identityaccess.model.MerchantUserRepository;
import com.brivitra.domain.merchant.model.Merchant;
import com.brivitra.domain.merchant.model.MerchantId;
import com.brivitra.domain.merchant.model.MerchantRepository;
import com.brivitra.domain.merchant.model.Store;
import com.brivitra.domain.merchant.model.StoreRepository;
import com.brivitra.domain.payment.execption.MerchantNotExistsException;
import com.brivitra.domain.payment.orderpay.model.PayChannelId;
import com.brivitra.domain.payment.orderpay.model.PayOrderId;
import com.brivitra.domain.payment.qrcode.QrcodeId;
import com.brivitra.domain.payment.service.config.LakalaPolyConfig;
import com.brivitra.domain.payment.service.config.MybankConfig;
import com.brivitra.domain.payment.service.pay.alipay.model.AliPayServiceProvider;
import com.brivitra.domain.payment.service.pay.alipay.model.AliPayServiceProviderRepository;
import com.brivitra.domain.payment.service.pay.merchant.model.Qrcode;
import com.brivitra.domain.payment.service.pay.merchant.model.QrcodeRepository;
import com.brivitra.domain.payment.service.pay.mybank.model.SignMyBankFee;
import com.brivitra.domain.payment.service.pay.mybank.model.SignMyBankFeeRepository;
import com.brivitra.domain.payment.service.pay.mybank.model.SignMyBankMerchant;
import com.brivitra.domain.payment.service.pay.mybank.model.SignMyBankMerchantRepository;
import com.brivitra.domain.payment.service.pay.payment.model.paychannel.PayChannel;
import com.brivitra.domain.payment.service.pay.payment.model.paychannel.PayChannelRepository;
import com.brivitra.domain.payment.service.pay.payment.model.payorder.PayOrder;
import com.brivitra.domain.payment.service.pay.payment.model.payorder.PayOrderRepository;
import com.brivitra.domain.payment.service.pay.wxpay.model.WxPayServiceProvider;
import com.brivitra.domain.payment.service.pay.wxpay.model.WxPayServiceProviderRepository;
import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.domain.shared.model.PayTerminal;
import com.brivitra.domain.shared.model.PayType;
import com.brivitra.payment.application.command.PublicConfigCommand;
import com.brivitra.payment.application.result.PublicConfigResult;
import com.brivitra.polypay.common.request.AuthorizedRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class PublicConfigApplication {

    /**
     * Logs through the shared "pay" logger rather than a per-class logger, so these lines appear
     * wherever that logger is routed.
     */
    private static final Logger log = LoggerFactory.getLogger("pay");

    //------------------兴业配置key-------------------
    @Value("${xingye.weixin.public.appid:''}")
    private String xingYeWXAppId;
    /**
     * Properties that are missing fall back to the default text after the colon, so startup does
     * not fail when a channel is not configured.
     */
    @Value("${xingye.weixin.public.secret:''}")
    private String xingYeWXSecret;

    /**
     * The Alipay values are returned as a group of app id, key and public key by getXingYeConf.
     */
    @Value("${xingye.ali.public.appid:''}")
    private String xingYeAliAppId;
    @Value("${xingye.ali.public.alikey:''}")
    private String xingYeAliKey;
    @Value("${xingye.ali.public.publickey:''}")
    private String xingYePublicKey;
    
    //------------------兴业直连配置key-------------------
    @Value("${direct.xingye.weixin.public.appid:''}")
    private String xingYeDirectWXAppId;
    @Value("${direct.xingye.weixin.public.secret:''}")
    private String xingYeDirectWXSecret;

    @Value("${direct.xingye.ali.public.appid:''}")
    private String xingYeDirectAliAppId;
    @Value("${direct.xingye.ali.public.alikey:''}")
    private String xingYeDirectAliKey;
    @Value("${direct.xingye.ali.public.publickey:''}")
    private String xingYeDirectPublicKey;

    //------------------拉卡拉POLY配置key-------------------
    @Value("${lakala.poly.weixin.public.appid:''}")
    private String lakalaPolyWXAppId;
    @Value("${lakala.poly.weixin.public.secret:''}")
    private String lakalaPolyWXSecret;

    @Value("${lakala.poly.ali.public.appid:''}")
    private String lakalaPolyAliAppId;
    @Value("${lakala.poly.ali.public.alikey:''}")
    private String lakalaPolyAliKey;
    @Value("${lakala.poly.ali.public.publickey:''}")
    private String lakalaPolyPublicKey;
    /**
     * Unlike the other keys, this one has an empty default, and getLakalaPolyConf turns an empty
     * value into a null sign type.
     */
    @Value("${lakala.poly.ali.sign.type:}")
    private String lakalaPolyAliSignType;

    // 网商poly key
    @Value("${mybank.poly.ali.sign.type:}")
    private String mybankPolyAliSignType;
    //------------------网商配置key-------------------
    @Value("${mybank.weixin.public.appid:''}")
    private String mybankWXAppId;
    @Value("${mybank.weixin.public.secret:''}")
    private String mybankWXSecret;
    @Value("${mybank.ali.public.appid:''}")
    private String mybankAliAppId;
    @Value("${mybank.ali.public.alikey:''}")
    private String mybankAliKey;
    @Value("${mybank.ali.public.publickey:''}")
    private String mybankPublicKey;
    /**
     * Read from JVM system properties, not the Spring environment. Only the exact value "0" makes
     * getMybankConf return plain WeChat credentials; any other value, or an unset property, takes
     * the aggregated-authorization path.
     */
    @Value("#{systemProperties['c2b.aggregate.authorization']}")
    private String c2bAggregateAuthorization;

    @Autowired
    private LakalaPolyConfig lakalaPolyConfig;

    /**
     * Supplies the customer app id, callback URL and prepay URL used to build the
     * aggregated-authorization request in getMybankConf.
     */
    @Autowired
    private MybankConfig mybankConfig;

    @Autowired
    private PayChannelRepository payChannelRepository;
    @Autowired
    private WxPayServiceProviderRepository wxPayServiceProviderRepository;
    @Autowired
    private AliPayServiceProviderRepository aliPayServiceProviderRepository;
    @Autowired
    private QrcodeRepository qrcodeRepository;
    @Autowired
    private PayOrderRepository payOrderRepository;
    @Autowired
    private MerchantUserRepository merchantUserRepository;
    @Autowired
    private SignMyBankMerchantRepository signMyBankMerchantRepository;
    @Autowired
    private StoreRepository storeRepository;
    @Autowired
    private MerchantRepository merchantRepository;
    @Autowired
    private SignMyBankFeeRepository signMyBankFeeRepository;


    /**
     * 获取支付渠道配置信息
     */
    public PublicConfigResult publicConfig(PublicConfigCommand publicInfoCommand) {

        // The merchant is loaded before the channel lookup, so a disabled merchant is rejected
        // before any channel configuration is read.
        Merchant merchant = merchantRepository.fromId(publicInfoCommand.getMerchantId());
        if(merchant.isDisable()){
            throw new BaseException("080000",
                    "\u5546\u6237\u5df2\u7981\u7528\u652f\u4ed8\u529f\u80fd\uff0c\u8bf7\u8054\u7cfb\u4e0a\u7ea7\u670d\u52a1\u5546\u5f00\u901a");
        }

        // Picks the single channel signed for this entry, type and merchant. Only its id is kept,
        // and the switch below dispatches on that id.
        PayChannelId payChannelId = payChannelRepository.selectByPayEntryPayTypeMerchantId(publicInfoCommand.getPayEntry(), publicInfoCommand.getPayType(), publicInfoCommand.getMerchantId()).getId();

        PublicConfigResult publicConfigResult;

        // The long id is cast to int. Ids 1 and 4 read per-merchant provider records, 7, 9 and 13
        // return property values, and 14 may build a redirect URL. Any other id, for example 2,
        // reaches the default branch and throws.
        switch ((int) payChannelId.getId()) {
            case 1:
                publicConfigResult = getWXIsvConf(publicInfoCommand.getMerchantId());
                break;
            case 4:
                publicConfigResult = getAliIsvConf(publicInfoCommand.getMerchantId());
                break;
            case 7:
                publicConfigResult = getXingYeConf(publicInfoCommand.getPayEntry());
                break;
            case 9:
                publicConfigResult = getXingYeDirectConf(publicInfoCommand.getPayEntry());
                break;
            case 13:
                publicConfigResult = getLakalaPolyConf(publicInfoCommand);
                break;
            case 14:
                publicConfigResult = getMybankConf(publicInfoCommand);
                break;
            default:
                throw new BaseException("080000",
                        "\u83b7\u53d6\u914d\u7f6e\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
        }

        // The channel id is attached here after the switch, so the private builders never need to
        // set it themselves.
        publicConfigResult.setPayChannelId(payChannelId);
        log.info("publicConfig payChannelId: {}", payChannelId.getId());
        return publicConfigResult;
    }

    private PublicConfigResult getWXIsvConf(MerchantId merchantId) throws BaseException{
        // Per-merchant WeChat provider: the result carries only the app id and app secret, which
        // is the two-argument constructor form.
        WxPayServiceProvider wxPayServiceProvider = wxPayServiceProviderRepository.fromMerchantId(merchantId);
        return new PublicConfigResult(wxPayServiceProvider.getAppId(), wxPayServiceProvider.getAppSecret());
    }

    private PublicConfigResult getAliIsvConf(MerchantId merchantId) throws BaseException {
        // Per-merchant Alipay provider: unlike the property-based channels, the sign type comes
        // from the stored record.
        AliPayServiceProvider aliPayServiceProvider = aliPayServiceProviderRepository.fromMerchantId(merchantId);
        return new PublicConfigResult(aliPayServiceProvider.getAppid(),aliPayServiceProvider.getAliKey(),
                aliPayServiceProvider.getPublicKey(), aliPayServiceProvider.getSignType());
    }

    /**
     * Dispatches on the pay entry. WXPAY yields app id and secret, ALIPAY yields app id, key and
     * public key with a null sign type, and any other entry throws the same error as an unknown
     * channel.
     */
    private PublicConfigResult getXingYeConf(PayEntry payEntry) {
        if (payEntry.equals(PayEntry.WXPAY)) {
            return new PublicConfigResult(xingYeWXAppId, xingYeWXSecret);
        } else if (payEntry.equals(PayEntry.ALIPAY)) {
            return new PublicConfigResult(xingYeAliAppId, xingYeAliKey, xingYePublicKey, null);
        } else {
            throw new BaseException("080000", "\u83b7\u53d6\u914d\u7f6e\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
        }
    }
    
    /**
     * Same shape as getXingYeConf but reads the direct-connection property set.
     */
    private PublicConfigResult getXingYeDirectConf(PayEntry payEntry) {
        if (payEntry.equals(PayEntry.WXPAY)) {
            return new PublicConfigResult(xingYeDirectWXAppId, xingYeDirectWXSecret);
        } else if (payEntry.equals(PayEntry.ALIPAY)) {
            return new PublicConfigResult(xingYeDirectAliAppId, xingYeDirectAliKey, xingYeDirectPublicKey, null);
        } else {
            throw new BaseException("080000", "\u83b7\u53d6\u914d\u7f6e\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
        }
    }

    /**
     * 获取拉卡拉POLY支付渠道配置信息<br>
     * @param publicInfoCommand
     * @return
     */
    private PublicConfigResult getLakalaPolyConf(PublicConfigCommand publicInfoCommand) {
        // The constant is the receiver of equals, so a null pay entry falls through to the
        // exception instead of raising NullPointerException.
        if (PayEntry.WXPAY.equals(publicInfoCommand.getPayEntry())) {
            return new PublicConfigResult(lakalaPolyWXAppId, lakalaPolyWXSecret);
        } else if (PayEntry.ALIPAY.equals(publicInfoCommand.getPayEntry())) {
            return new PublicConfigResult(lakalaPolyAliAppId, lakalaPolyAliKey, lakalaPolyPublicKey, "".equals(lakalaPolyAliSignType) ? null : lakalaPolyAliSignType);
        } else {
            throw new BaseException("080000", "\u83b7\u53d6\u914d\u7f6e\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
        }
    }

    /**
     * 获取网商POLY支付渠道配置信息
     * @param publicInfoCommand
     * @return
     */
    private PublicConfigResult getMybankConf(PublicConfigCommand publicInfoCommand) {
        // The WeChat entry has two outcomes: static credentials, or a redirect URL for aggregated
        // authorization. The Alipay entry always returns static credentials.
        if (PayEntry.WXPAY.equals(publicInfoCommand.getPayEntry())) {
            //判断是否使用网商聚合授权方式
            if ("0".equals(this.c2bAggregateAuthorization)) {
                return new PublicConfigResult(mybankWXAppId, mybankWXSecret);
            } else {
                /**
                 * 使用网商聚合授权方式
                 * 赋值：商户MID 渠道类型 回调地址 下单URL 交易额 订单描述 商户名称 门店名称 订单号 终端类型
                 */
                signMyBankMerchantRepository = (SignMyBankMerchantRepository) SpringDomainRegistry.getBean("signMyBankMerchantRepository");
                // A merchant without a signing record cannot get an authorization URL, so a null
                // result is rejected here.
                SignMyBankMerchant signMyBankMerchant = signMyBankMerchantRepository.fromMerchant(publicInfoCommand.getMerchantId());
                if (signMyBankMerchant == null) {
                    throw new BaseException("080000", "\u7b7e\u7ea6\u4fe1\u606f\u6709\u8bef");
                }
                // If no store id is given, an empty Store stands in. Its store name and goods
                // description are then whatever a new Store holds, and the null checks below still
                // see a non-null store.
                Store store = new Store();
                if (publicInfoCommand.getStoreId() != null) {
                    store = storeRepository.fromId(publicInfoCommand.getStoreId());
                }
                // The merchant is looked up again here and checked for null, because its name
                // supplies the merchant name and the fallback order description.
                Merchant merchant = null;
                if (publicInfoCommand.getMerchantId() != null) {
                    merchant = merchantRepository.fromId(publicInfoCommand.getMerchantId());
                }
                if (merchant == null) {
                    throw new MerchantNotExistsException();
                }
                //查询当前商户费率对应的结算类型
                String feeType = null;
                // Maps the merchant's fee record to a settle type: "01" gives T+0, "02" gives T+1,
                // and a missing record or any other code leaves settleType null.
                SignMyBankFee signMyBankFee = signMyBankFeeRepository.fromMerchant(publicInfoCommand.getMerchantId());
                if (signMyBankFee != null && "01".equals(signMyBankFee.getFeeType())) {
                    feeType = "T+0";
                } else if (signMyBankFee != null && "02".equals(signMyBankFee.getFeeType())) {
                    feeType = "T+1";
                }

                String subPayChannel = null;

                // This code is only reached with a WXPAY entry, so subPayChannel becomes "WECHAT".
                if (PayEntry.WXPAY.equals(publicInfoCommand.getPayEntry())) {
                    subPayChannel = "WECHAT";
                }else {
                    throw new BaseException("080000",
                            "\u83b7\u53d6\u914d\u7f6e\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
                }

                // Description precedence: a non-empty store goods description overrides the
                // merchant's Alipay goods description, and if neither is set the merchant name is
                // used below.
                String orderDes = null;
                if (merchant.getMerchantAliPay() != null && merchant.getMerchantAliPay().getGoodsDescription() != null && !merchant.getMerchantAliPay().getGoodsDescription().isEmpty()) {
                    orderDes = merchant.getMerchantAliPay().getGoodsDescription();                }
                if (store != null && store.getGoodsDescription() != null && !store.getGoodsDescription().isEmpty()) {
                    orderDes = store.getGoodsDescription();
                }


                // Builds the aggregated-authorization request field by field. Only the redirect
                // URL string derived from it is returned; the request object itself is discarded.
                AuthorizedRequest authorizedRequest = new AuthorizedRequest();
                authorizedRequest.setAppId(mybankConfig.getCustomerAppId());
                // A new nonce is generated on every call, so two calls with the same inputs
                // produce different URLs.
                authorizedRequest.setNonceStr(RandomDigital.randomNumberAll(24));
                authorizedRequest.setMerchantNum(signMyBankMerchant.getMerchantNum());
                authorizedRequest.setPayChannel("MY_BANK");
                authorizedRequest.setSubPayChannel(subPayChannel);
                authorizedRequest.setCallbackUrl(mybankConfig.getCallbackUrl());
                authorizedRequest.setPrepayUrl(mybankConfig.getPrepayUrl());
                // The amount is passed as its string form, so its formatting depends on the amount
                // type's toString.
                authorizedRequest.setTxnAmt(publicInfoCommand.getAmount().toString());
                authorizedRequest.setOrderDesc(orderDes == null ? merchant.getName() : orderDes);
                authorizedRequest.setMerchantName(merchant.getName());
                if (store != null) {
                    authorizedRequest.setStoreName(store.getStoreName());
                }
                // The QR code id is optional and is set only when the command carries one, using
                // its numeric id.
                if (publicInfoCommand.getQrcodeId() != null)
                    authorizedRequest.setQrcodeId(String.valueOf(publicInfoCommand.getQrcodeId().getId()));
                authorizedRequest.setOrderNum(publicInfoCommand.getOrderNum());
                authorizedRequest.setMerchantOpenId(publicInfoCommand.getOpenid());
                // The payment channel is always the QR_CODE terminal code, whatever terminal the
                // request came from.
                authorizedRequest.setPaymentChannel(String.valueOf(PayTerminal.QR_CODE.code));
                authorizedRequest.setSettleType(feeType);

                // This result carries only the redirect URL; publicConfig still adds the channel
                // id afterwards.
                return new PublicConfigResult(authorizedRequest.getRedirectUrlString());
            }
        } else if (PayEntry.ALIPAY.equals(publicInfoCommand.getPayEntry())) {
            // Alipay under channel 14 uses the mybank app id, key and public key, but takes its
            // sign type from the separate mybank.poly property, with empty mapped to null.
            return new PublicConfigResult(mybankAliAppId, mybankAliKey, mybankPublicKey, "".equals(mybankPolyAliSignType) ? null : mybankPolyAliSignType);
        } else {
            throw new BaseException("080000", "\u83b7\u53d6\u914d\u7f6e\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
        }
    }

    /**
     * 获取当前商户签约的LBFPAY分期支付渠道ID，未签约时返回null
     */
    public Long merchantIsLBFPayChannel(Long qrcodeId, Long orderId, Long userId) {
        // The merchant id may be null when none of the three ids is given. No repository is
        // queried in that case, and the method returns null.
        MerchantId merchantId = getMerchantId(qrcodeId, orderId, userId);
        PayChannel payChannel = null;
        if (merchantId != null) {
            // Checks only the LBFPAY entry with INSTALLMENT_PAY. The returned value is the signed
            // channel's numeric id, not a flag.
            payChannel = payChannelRepository.payChannelIsSign(PayEntry.LBFPAY, PayType.INSTALLMENT_PAY, merchantId);
        }
        return payChannel == null ? null : payChannel.getId().getId();
    }


    /**
     * An explicit merchantId wins. The qrcode, order and user ids are consulted only when it is
     * null.
     */
    public boolean merchantIsWxPayChannel(Long merchantId, Long qrcodeId, Long orderId, Long userId) {
        MerchantId id;
        if (merchantId != null) {
            id = new MerchantId(merchantId);
        } else {
            id = getMerchantId(qrcodeId, orderId, userId);
        }
        PayChannel payChannel = null;
        if (id != null) {
            payChannel = payChannelRepository.payChannelIsSign(PayEntry.WXPAY, PayType.MICRO_PAY, id);
        }
        // True only when a WXPAY micro-pay channel is signed and its id is exactly 1. A signed
        // channel with any other id, for example 7, yields false.
        return payChannel != null && payChannel.getId().getId() == 1L;
    }

    /**
     * Precedence is QR code first, then order, then merchant user; the first non-null id decides
     * and the rest are ignored.
     */
    private MerchantId getMerchantId(Long qrcodeId, Long orderId, Long userId) {
        MerchantId merchantId = null;
        if (qrcodeId != null) {
            // A QR code stores a raw merchant id value, so it is wrapped in a MerchantId, while
            // orders and users return a MerchantId directly.
            Qrcode qrcode = qrcodeRepository.fromId(new QrcodeId(qrcodeId));
            merchantId = new MerchantId(qrcode.getMerchantId());
        } else if (orderId != null) {
            PayOrder payOrder = payOrderRepository.fromId(new PayOrderId(orderId));
            merchantId = payOrder.getMerchantId();
        } else if (userId != null) {
            MerchantUser merchantUser = merchantUserRepository.fromId(new MerchantUserId(userId));
            merchantId = merchantUser.getMerchantId();
        }
        // Null when all three ids are null, and callers treat that as "no signed channel".
        return merchantId;
    }

}
