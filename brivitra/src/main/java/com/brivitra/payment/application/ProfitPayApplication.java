/*
 * Runs profit sharing for paid orders, and stores the per-merchant settlement settings and
 * per-store sharing settings that drive it. executeProfitingOrder passes each pending profit order
 * to profitSharing. That method loads the pay order, the merchant and the store's sharing setup,
 * then picks one of three splitters: executeStoreSharing when guides take no part,
 * executeCtripSharing when the remote team-user check confirms the payer, and executeGuideSharing
 * otherwise. Each splitter turns the paid amount minus refunds into a list of receivers, writes
 * the computed amounts onto the profit order, and hands a ProfitSharing to the Alipay or WeChat
 * service chosen by the payment entry. Two configured HTTP endpoints are used: one checks the team
 * user and one records the guide's sale.
 */
package com.brivitra.payment.application;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.brivitra.commons.exception.BaseException;
import com.brivitra.commons.response.Response;
import com.brivitra.commons.response.ResponseUtils;
import com.brivitra.domain.merchant.model.Merchant;
import com.brivitra.domain.merchant.model.MerchantId;
import com.brivitra.domain.merchant.model.MerchantRepository;
import com.brivitra.domain.merchant.model.Store;
import com.brivitra.domain.merchant.model.StoreId;
import com.brivitra.domain.merchant.model.StoreRepository;
import com.brivitra.domain.payment.execption.ProfitSharingBaseException;
import com.brivitra.domain.payment.model.orderAliPay.OrderAliPay;
import com.brivitra.domain.payment.model.orderAliPay.OrderAliPayRepository;
import com.brivitra.domain.payment.model.orderwxpay.OrderWXPay;
import com.brivitra.domain.payment.model.orderwxpay.OrderWXPayRepository;
import com.brivitra.domain.payment.orderpay.model.Money;
import com.brivitra.domain.payment.orderpay.model.PayOrderId;
import com.brivitra.domain.payment.profit.model.BusinessType;
import com.brivitra.domain.payment.profit.model.ProfitOrderId;
import com.brivitra.domain.payment.profit.model.ProfitSettleConfigId;
import com.brivitra.domain.payment.profit.model.ProfitStoreId;
import com.brivitra.domain.payment.profit.model.SettleMentType;
import com.brivitra.domain.payment.profit.model.SettleType;
import com.brivitra.domain.payment.service.pay.payment.model.payorder.PayOrder;
import com.brivitra.domain.payment.service.pay.payment.model.payorder.PayOrderRepository;
import com.brivitra.domain.payment.service.pay.profit.entity.ProfitReceiver;
import com.brivitra.domain.payment.service.pay.profit.entity.ProfitSharing;
import com.brivitra.domain.payment.service.pay.profit.entity.SaleRecordRequest;
import com.brivitra.domain.payment.service.pay.profit.entity.TeamUserRequest;
import com.brivitra.domain.payment.service.pay.profit.entity.TeamUserResponse;
import com.brivitra.domain.payment.service.pay.profit.model.ProfitOrder;
import com.brivitra.domain.payment.service.pay.profit.model.ProfitOrderRepository;
import com.brivitra.domain.payment.service.pay.profit.model.ProfitSettleConfig;
import com.brivitra.domain.payment.service.pay.profit.model.ProfitSettleConfigRepository;
import com.brivitra.domain.payment.service.pay.profit.model.ProfitStore;
import com.brivitra.domain.payment.service.pay.profit.model.ProfitStoreRepository;
import com.brivitra.domain.payment.service.pay.profit.service.ProfitService;
import com.brivitra.domain.payment.service.pay.profit.service.ProfitSharingAliService;
import com.brivitra.domain.payment.service.pay.profit.service.ProfitSharingWenxinService;
import com.brivitra.domain.payment.utils.CurrencyUtils;
import com.brivitra.domain.payment.utils.OkHttpUtil;
import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.partner.platform.model.InProfitPayConfig;
import com.brivitra.partner.platform.model.InProfitSettleConfig;
import com.brivitra.partner.platform.model.InProfitStore;
import com.brivitra.payment.application.command.ProfitSettleConfigCommand;
import com.brivitra.payment.application.command.ProfitStoreCommand;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.time.DateFormatUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * Holds only injected repositories and services plus two configured URLs. Per-order state travels
 * in the ProfitOrder passed between methods and is handed to the payment services inside
 * ProfitSharing.
 */
@Service
public class ProfitPayApplication {

	/**
	 * Every message, including caught errors, goes to the logger named pay at info level.
	 */
	private static final Log logger = LogFactory.getLog("pay");

	/**
	 * Endpoint that checkTeamUser posts its JSON request to.
	 */
	@Value("${iuctrip.check.user.url:''}")
	private String iuctripCheckUserUrl;

	/**
	 * Endpoint that saveSaleRecord posts the guide's sale record to.
	 */
	@Value("${iuctrip.save.record.url:''}")
	private String iuctripSaveRecordUrl;

	@Autowired
	private ProfitOrderRepository profitOrderRepository;

	@Autowired
	private PayOrderRepository payOrderRepository;

	@Autowired
	private MerchantRepository merchantRepository;

	@Autowired
	private OrderAliPayRepository orderAliPayRepository;

	@Autowired
	private OrderWXPayRepository orderWXPayRepository;

	@Autowired
	private ProfitService profitService;

	@Autowired
	private ProfitSharingWenxinService profitSharingWenxinService;

	@Autowired
	private ProfitSharingAliService profitSharingAliService;

	@Autowired
	private ProfitSettleConfigRepository profitSettleConfigRepository;

	@Autowired
	private ProfitStoreRepository profitStoreRepository;

	@Autowired
	private StoreRepository storeRepository;

	public ProfitOrder fromId(long profitOrderId) {
		return profitOrderRepository.fromId(new ProfitOrderId(profitOrderId));
	}

	/**
	 * Creates a settlement config when the command carries no id, and otherwise overwrites the
	 * config with that id. For real-time settlement the settle time is blanked before either path,
	 * so a scheduled time sent by the caller is not kept.
	 */
	public void savaProfitSettle(ProfitSettleConfigCommand command) {
		Long id = command.getId();
		Integer settleType = command.getSettleType();
		if (settleType == SettleType.ACTUAL_TIME.getCode()) {
			command.setSettleTime("");
		}
		if (id == null) {
			ProfitSettleConfig settleConfig = new ProfitSettleConfig(command.getMerchantId(), command.getSettleType(),
					command.getSettleTime(), command.getSettleMentType());
			this.profitSettleConfigRepository.save(settleConfig);
		} else {
			ProfitSettleConfig settleConfig = new ProfitSettleConfig(new ProfitSettleConfigId(id), command.getMerchantId(),
					command.getSettleType(), command.getSettleTime(), command.getSettleMentType());
			this.profitSettleConfigRepository.update(settleConfig);
		}
	}

	/**
	 * Stores a store's sharing setup, inserting when id is null and updating by id otherwise. A
	 * guide flag of 0 forces the guide ratio to 0, so the stored ratio always agrees with the
	 * flag.
	 */
	public void savaProfitStore(ProfitStoreCommand command) {
		Long id = command.getId();
		if (command.getGuideFlag() == 0) {
			command.setGuideRatio(0F);
		}
		if (id == null) {
			ProfitStore profitStore = new ProfitStore(
					command.getMerchantId(),
					command.getStoreId(),
					command.getGuideFlag(),
					command.getGuideRatio(),
					command.getManageRatio(),
					command.getPayee(),
					command.getAliUserId(),
					command.getPersonalWechatId());
			profitStoreRepository.save(profitStore);
		} else {
			ProfitStore profitStore = new ProfitStore(
					new ProfitStoreId(id),
					command.getMerchantId(),
					command.getStoreId(),
					command.getGuideFlag(),
					command.getGuideRatio(),
					command.getManageRatio(),
					command.getPayee(),
					command.getAliUserId(),
					command.getPersonalWechatId());
			profitStoreRepository.update(profitStore);
		}
	}

	/**
	 * Deletes a store's sharing setup only when the repository finds no in-progress profit orders
	 * for that merchant and store. A null or empty list counts as none.
	 */
	public void deleteProfitStore(ProfitStoreCommand command) {

		List<ProfitOrder> orderList = profitOrderRepository
				.findProfitingOrderList(
						new MerchantId(command.getMerchantId()),
						new StoreId(command.getStoreId()));
		
		if(orderList!=null&&!orderList.isEmpty()) {
			// Any such order blocks the delete with code 08000, and nothing is removed.
			throw new BaseException("08000","店铺存在待分账或者分账失败订单,请稍后再试");
		}
		
		profitStoreRepository.deleteProfitStore(
				new MerchantId(command.getMerchantId()),
				new StoreId(command.getStoreId()));
		
	}

	/**
	 * Processes every order the repository reports as still sharing. Each order runs in its own
	 * try block, so an exception from one order is logged and the loop moves on to the next. This
	 * includes the no-balance failure thrown by profitSharing.
	 */
	public void executeProfitingOrder() {
		List<ProfitOrder> profitOrderList = this.profitOrderRepository.queryProfitingOrderList();
		if (profitOrderList == null || profitOrderList.isEmpty()) {
			return;
		}
		for (ProfitOrder profitOrder : profitOrderList) {
			try {
				profitSharing(profitOrder);
			} catch (Exception e) {
				logger.info(e.getMessage(), e);
			}
		}
	}

	/**
	 * Splits one profit order. The pay order must still allow refunds, which here stands for
	 * having balance left to share. Otherwise the profit order is zeroed, marked PROFIT_FAIL,
	 * persisted, and an exception is thrown. The store's guide flag and, when guides take part,
	 * the remote team-user check then choose the splitter.
	 */
	public void profitSharing(ProfitOrder profitOrder) {

		logger.info("=====分账订单开始分账=====:" + profitOrder.getOrderId());

		PayOrderId payOrderId = profitOrder.getOrderId();

		PayOrder payOrder = payOrderRepository.fromId(payOrderId);

		boolean isCanRefund = payOrder.isCanRefund();
		if (!isCanRefund) {
			logger.info("无余额进行分账，就修改分账订单状态分账失败，无需分账");
			profitOrder.setProfitTotalAmount(BigDecimal.ZERO);
			profitOrder.setManageAmount(BigDecimal.ZERO);
			profitOrder.setGuideAmount(BigDecimal.ZERO);
			profitOrder.setProfitStatus(ProfitOrder.ProfitStatus.PROFIT_FAIL);
			profitOrder.setProfitResult("无余额进行分账，分账失败");
			// Persisting before the throw keeps the failure recorded, even though
			// executeProfitingOrder only logs the exception.
			profitOrderRepository.update(profitOrder);
			throw new ProfitSharingBaseException("无余额进行分账，分账失败");
		}

		StoreId storeId = profitOrder.getStoreId();

		MerchantId merchantId = profitOrder.getMerchantId();

		Merchant merchant = merchantRepository.fromId(merchantId);

		// Sharing setup with the guide flag, both ratios, and the store's Alipay user id and
		// personal WeChat id used as receiver accounts.
		InProfitStore inProfitStore = profitService.fromMerchantIdAndStoreId(merchantId, storeId);

		// Flag 0 means the store and possibly the merchant share the amount, with no guide
		// receiver.
		if (inProfitStore.getGuideFlag() == 0) {
			logger.info("导游不参与分账:" + JSON.toJSONString(inProfitStore));
			executeStoreSharing(payOrder, merchant, inProfitStore, profitOrder);
		} else {
			int payEntry = payOrder.getPayment().getPayEntry().value;
			// A failed or unreachable check comes back with success false, which falls through to
			// executeGuideSharing rather than aborting.
			TeamUserResponse teamUserResponse = checkTeamUser(payEntry, payOrderId, merchantId);
			// Both a successful check and a non-null username are needed to treat the payer as a
			// tour member.
			if (teamUserResponse.getSuccess() && teamUserResponse.getUsername() != null) {
				logger.info("导游参与分账,支付用户参团:" + JSON.toJSONString(inProfitStore));
				Response response = executeCtripSharing(payOrder, merchant, inProfitStore, profitOrder);
				// The sale record and guide name are written only when the sharing request did not
				// fail. executeCtripSharing reports failures through the response instead of
				// throwing.
				if (response.isSuccess()) {
					BigDecimal guideAmount = (BigDecimal) response.getData("guideAmount");
					// The guide name is saved after the sale record is posted, whatever that post
					// returns.
					saveSaleRecord(guideAmount, payOrder, teamUserResponse);
					if (response.isSuccess()) {
						profitOrder.setGuideName(teamUserResponse.getGuideName());
						profitOrderRepository.update(profitOrder);
					}
				}
			} else {
				logger.info("导游参与分账,支付用户不参团:" + JSON.toJSONString(inProfitStore));
				executeGuideSharing(payOrder, merchant, inProfitStore, profitOrder);
			}
		}

		logger.info("=====分账订单结束分账=====");
	}

	/**
	 * Asks the remote service whether the payer belongs to a tour group of this merchant. The
	 * payer is identified by the Alipay buyer user id or the WeChat openid, looked up from the
	 * channel-specific order. For any other payment entry the request carries only the merchant
	 * id.
	 */
	public TeamUserResponse checkTeamUser(int payEntry, PayOrderId payOrderId, MerchantId merchantId) {
		TeamUserRequest request = new TeamUserRequest();

		request.setFacePaymentMerchantId(merchantId.getId());

		if (PayEntry.ALIPAY.value == payEntry) {
			OrderAliPay orderAliPay = orderAliPayRepository.infoByOrder(payOrderId);
			String ali_user_id = orderAliPay.getBuyerUserId();
			request.setAppletType("alipay");
			request.setUserId(ali_user_id);
		} else if (PayEntry.WXPAY.value == payEntry) {
			OrderWXPay orderWXPay = orderWXPayRepository.fromOrder(payOrderId);
			String open_id = orderWXPay.getOpenid();
			request.setAppletType("weixin");
			request.setUserId(open_id);
		}

		TeamUserResponse response;
		try {
			String content = JSON.toJSONString(request);
			logger.info("支付用户参团校验请求数据:" + content);
			String reply = OkHttpUtil.doPostJson(content, iuctripCheckUserUrl);
			logger.info("支付用户参团校验返回数据:" + reply);
			// A null parse result is turned into an IOException, so it takes the same fallback as
			// network and parse errors.
			response = JSON.parseObject(reply, TeamUserResponse.class);
			if (response == null) {
				throw new IOException("支付用户参团校验无返回数据");
			}
		} catch (IOException | JSONException e) {
			// The fallback answer is success false with code 404, so profitSharing treats the
			// payer as not in a group.
			response = new TeamUserResponse();
			response.setSuccess(false);
			response.setCode("404");
			logger.info("支付用户参团校验异常数据:" + e.getMessage());
		}

		return response;
	}

	/**
	 * Posts the guide's share to the record endpoint, along with order details and the operator
	 * and distributor ids from the check response. Only an IOException makes it return an error.
	 * The reply body is logged but not inspected, so any completed post yields success.
	 */
	public Response saveSaleRecord(BigDecimal guideAmount, PayOrder payOrder, TeamUserResponse response) {

		SaleRecordRequest request = new SaleRecordRequest();

		request.setAmount(guideAmount);

		int payEntry = payOrder.getPayment().getPayEntry().value;

		if (PayEntry.ALIPAY.value == payEntry) {
			request.setAppletType("alipay");
		} else if (PayEntry.WXPAY.value == payEntry) {
			request.setAppletType("weixin");
		}

		StoreId storeId = payOrder.getStoreId();
		Store store = storeRepository.fromId(storeId);

		// The order amount reported here is the real paid amount minus refunds. It need not equal
		// the amount the splitters share, since they start from getAmount rather than
		// getRealPayAmount.
		BigDecimal realPayAmount = new BigDecimal(payOrder.getPayment().getRealPayAmount().getValue().doubleValue());
		BigDecimal refundAmount = new BigDecimal(
				payOrder.getRefundment().getRefundAmount().getValue().doubleValue());

		request.setUsername(response.getUsername());
		request.setStoreName(store.getStoreName());

		request.setOrderAmount(CurrencyUtils.minus(realPayAmount, refundAmount));
		request.setOrderNo(payOrder.getPayOrderNumber().getOrderNumber());
		request.setOperatorId(response.getOperatorId());
		// The timestamp is the time of posting in the server's default time zone, not the payment
		// time.
		request.setOperationTime(DateFormatUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss"));
		request.setDistributorId(response.getDistributorId());

		try {
			String content = JSON.toJSONString(request);
			logger.info("分账记录请求数据:" + content);
			String reply = OkHttpUtil.doPostJson(content, iuctripSaveRecordUrl);
			logger.info("游橙分账记录返回数据:" + reply);
		} catch (IOException e) {
			logger.info("游橙平台新增分账记录异常:" + e.getMessage());
			return ResponseUtils.error("-1", "游橙平台新增分账记录异常");
		}
		return ResponseUtils.success();
	}

	/**
	 * Splits when the payer is a confirmed tour member. The guide's share goes to the platform
	 * accounts from findProfitPayConfig, alongside the store and, if a manage ratio is set, the
	 * merchant. A failure inside the channel call is logged and returned as an error Response
	 * rather than thrown. On success the guide amount is returned under key guideAmount for the
	 * sale record.
	 */
	public Response executeCtripSharing(PayOrder payOrder, Merchant merchant, InProfitStore inProfitStore,
			ProfitOrder profitOrder) {

		PayOrderId payOrderId = payOrder.getId();

		// Platform-wide accounts that receive the guide's share on both channels.
		InProfitPayConfig inProfitPayConfig = profitService.findProfitPayConfig();

		String iuctrip_ali_user_id = inProfitPayConfig.getAliUserId();
		String iuctrip_sub_mch_id = inProfitPayConfig.getWxMerchantId();

		String store_ali_user_id = inProfitStore.getAliUserId();
		String store_sub_mch_id = inProfitStore.getPersonalWechatId();

		List<ProfitReceiver> receivers = new ArrayList<>();

		Money amount = payOrder.getPayment().getAmount();
		Money refundAmount = payOrder.getRefundment().getRefundAmount();

		// The shared amount is the payment amount minus the refunded amount. Both values go
		// through doubleValue(), so each BigDecimal holds the double's exact binary value rather
		// than the short decimal; for example, 0.1 becomes 0.1000000000000000055511...
		BigDecimal sharingAmount = CurrencyUtils.minus(new BigDecimal(amount.getValue().doubleValue()),
				new BigDecimal(refundAmount.getValue().doubleValue()));

		Float guideRatio = inProfitStore.getGuideRatio();

		//导游计算分账金额
		// Guide share = sharing amount * guideRatio / 100. For example, 200.00 at ratio 10 gives
		// 20.00.
		BigDecimal guideAmount = CurrencyUtils.divide(CurrencyUtils.multiply(sharingAmount, new BigDecimal(guideRatio)), new BigDecimal(100));

		//店铺计算分账金额
		Float manageRatio = inProfitStore.getManageRatio();

		// With a manage ratio, the store gets the shared amount minus the merchant and guide
		// shares. For example, 200.00 at manage 5 and guide 10 gives merchant 10.00, guide 20.00
		// and store 170.00, assuming exact arithmetic.
		if (manageRatio > 0) {

			BigDecimal merchantAmount = CurrencyUtils.divide(CurrencyUtils.multiply(sharingAmount, new BigDecimal(manageRatio)), new BigDecimal(100));

			BigDecimal storeAmount = CurrencyUtils.minus(sharingAmount, merchantAmount).add(guideAmount.negate());

			ProfitReceiver storeReceiver = new ProfitReceiver();
			storeReceiver.setType("PERSONAL_WECHATID");
			storeReceiver.setAccount(store_sub_mch_id);
			storeReceiver.setAliUserId(store_ali_user_id);
			storeReceiver.setAmount(storeAmount);
			storeReceiver.setBusinessType(BusinessType.STORE_TYPE.getCode());
			receivers.add(storeReceiver);

			ProfitReceiver merchantReceiver = new ProfitReceiver();
			merchantReceiver.setType("MERCHANT_ID");
			merchantReceiver.setAccount(merchant.getMerchantWxPay().getSubMchId());
			merchantReceiver.setAliUserId(merchant.getMerchantAliPay().getAliUserId());
			merchantReceiver.setAmount(merchantAmount);
			merchantReceiver.setBusinessType(BusinessType.MERCHANT_TYPE.getCode());
			receivers.add(merchantReceiver);

			profitOrder.setManageRatio(manageRatio);
			profitOrder.setManageAmount(merchantAmount);

		} else {

			// Without a manage ratio there is no merchant receiver, and the store also bears the
			// 0.6% fee computed on the full shared amount. For example, 200.00 at guide 10 gives
			// store 200.00 - 20.00 - 1.20 = 178.80.
			BigDecimal storeAmount = CurrencyUtils.minus(sharingAmount, guideAmount);

			//店铺扣除分账费率金额
			BigDecimal rateAmount = calculatRate(sharingAmount);

			// calculatRate returns zero or a value above 0.01, so for a non-negative amount this
			// subtraction always runs. Subtracting zero leaves the amount unchanged.
			if (rateAmount.compareTo(BigDecimal.ZERO) >= 0) {
				storeAmount = CurrencyUtils.minus(storeAmount, rateAmount);
			}

			ProfitReceiver storeReceiver = new ProfitReceiver();
			storeReceiver.setType("PERSONAL_WECHATID");
			storeReceiver.setAccount(store_sub_mch_id);
			storeReceiver.setAliUserId(store_ali_user_id);
			storeReceiver.setAmount(storeAmount);
			storeReceiver.setBusinessType(BusinessType.STORE_TYPE.getCode());
			receivers.add(storeReceiver);

		}

		// Guide flag 1 records that a guide was paid on this order; the other two splitters store
		// 0.
		profitOrder.setGuideFlag(1);
		profitOrder.setGuideAmount(guideAmount);
		profitOrder.setGuideRatio(guideRatio);
		profitOrder.setProfitTotalAmount(sharingAmount);

		// The guide receiver goes last, typed GUIDE_TYPE, and is paid into the platform's accounts
		// rather than the store's or merchant's.
		ProfitReceiver iuctripReceiver = new ProfitReceiver();
		iuctripReceiver.setType("MERCHANT_ID");
		iuctripReceiver.setAccount(iuctrip_sub_mch_id);
		iuctripReceiver.setAliUserId(iuctrip_ali_user_id);
		iuctripReceiver.setAmount(guideAmount);
		iuctripReceiver.setBusinessType(BusinessType.GUIDE_TYPE.getCode());
		receivers.add(iuctripReceiver);

		ProfitSharing profitSharing = new ProfitSharing();

		profitSharing.setMerchantId(merchant.getId().getId());
		profitSharing.setProfitTotalAmount(sharingAmount);
		profitSharing.setOrderId(payOrder.getId().getId());
		profitSharing.setReceivers(receivers);
		profitSharing.setProfitOrder(profitOrder);

		// Alipay uses the Ali trade number and the Ali service, and WeChat uses the transaction id
		// and the WeChat service. Any other payment entry makes no sharing call and still returns
		// success.
		try {
			int payEntry = payOrder.getPayment().getPayEntry().value;
			if (PayEntry.ALIPAY.value == payEntry) {
				OrderAliPay orderAliPay = orderAliPayRepository.infoByOrder(payOrderId);
				profitSharing.setTradeNo(orderAliPay.getTradeNo());
				profitSharingAliService.execute(profitSharing);
			} else if (PayEntry.WXPAY.value == payEntry) {
				OrderWXPay orderWXPay = orderWXPayRepository.fromOrder(payOrderId);
				profitSharing.setTradeNo(orderWXPay.getTransactionId());
				profitSharingWenxinService.execute(profitSharing);
			}
		} catch (Exception e) {
			logger.info(e.getMessage(), e);
			return ResponseUtils.error("-1", "分账请求异常");
		}

		return ResponseUtils.success("guideAmount", guideAmount);
	}

	/**
	 * Splits when guides take no part: the store and, with a manage ratio, the merchant share the
	 * amount, and no guide amount is set. Channel failures are rethrown as
	 * ProfitSharingBaseException, which executeProfitingOrder logs per order.
	 */
	public Response executeStoreSharing(PayOrder payOrder, Merchant merchant, InProfitStore inProfitStore,
			ProfitOrder profitOrder) {

		PayOrderId payOrderId = payOrder.getId();

		String store_ali_user_id = inProfitStore.getAliUserId();
		String store_sub_mch_id = inProfitStore.getPersonalWechatId();

		List<ProfitReceiver> receivers = new ArrayList<>();

		Money amount = payOrder.getPayment().getAmount();
		Money refundAmount = payOrder.getRefundment().getRefundAmount();

		BigDecimal sharingAmount = CurrencyUtils.minus(new BigDecimal(amount.getValue().doubleValue()),
				new BigDecimal(refundAmount.getValue().doubleValue()));

		Float manageRatio = inProfitStore.getManageRatio();

		// For example, 200.00 at manage 5 gives merchant 10.00 and store 190.00.
		if (manageRatio > 0) {

			BigDecimal merchantAmount = CurrencyUtils.divide(CurrencyUtils.multiply(sharingAmount, new BigDecimal(manageRatio)), new BigDecimal(100));

			BigDecimal storeAmount = CurrencyUtils.minus(sharingAmount, merchantAmount);

			ProfitReceiver storeReceiver = new ProfitReceiver();
			storeReceiver.setType("PERSONAL_WECHATID");
			storeReceiver.setAccount(store_sub_mch_id);
			storeReceiver.setAliUserId(store_ali_user_id);
			storeReceiver.setAmount(storeAmount);
			storeReceiver.setBusinessType(BusinessType.STORE_TYPE.getCode());
			receivers.add(storeReceiver);

			ProfitReceiver merchantReceiver = new ProfitReceiver();
			merchantReceiver.setType("MERCHANT_ID");
			merchantReceiver.setAccount(merchant.getMerchantWxPay().getSubMchId());
			merchantReceiver.setAliUserId(merchant.getMerchantAliPay().getAliUserId());
			merchantReceiver.setAmount(merchantAmount);
			merchantReceiver.setBusinessType(BusinessType.MERCHANT_TYPE.getCode());
			receivers.add(merchantReceiver);

			profitOrder.setManageRatio(manageRatio);
			profitOrder.setManageAmount(merchantAmount);

		} else {

			// There is no merchant receiver, and the store takes the whole amount less the 0.6%
			// fee; for example, 200.00 gives 198.80.
			BigDecimal storeAmount = sharingAmount;

			//店铺扣除分账费率金额
			BigDecimal rateAmount = calculatRate(sharingAmount);

			if (rateAmount.compareTo(BigDecimal.ZERO) >= 0) {
				storeAmount = CurrencyUtils.minus(sharingAmount, rateAmount);
			}

			ProfitReceiver storeReceiver = new ProfitReceiver();
			storeReceiver.setType("PERSONAL_WECHATID");
			storeReceiver.setAccount(store_sub_mch_id);
			storeReceiver.setAliUserId(store_ali_user_id);
			storeReceiver.setAmount(storeAmount);
			storeReceiver.setBusinessType(BusinessType.STORE_TYPE.getCode());
			receivers.add(storeReceiver);

		}

		// Records that no guide took part in this split.
		profitOrder.setGuideFlag(0);
		profitOrder.setProfitTotalAmount(sharingAmount);

		ProfitSharing profitSharing = new ProfitSharing();

		profitSharing.setMerchantId(merchant.getId().getId());
		profitSharing.setProfitTotalAmount(sharingAmount);
		profitSharing.setOrderId(payOrder.getId().getId());
		profitSharing.setReceivers(receivers);
		profitSharing.setProfitOrder(profitOrder);

		// Same channel dispatch as executeCtripSharing. The caught exception is replaced by a
		// generic ProfitSharingBaseException without its cause.
		try {
			int payEntry = payOrder.getPayment().getPayEntry().value;
			if (PayEntry.ALIPAY.value == payEntry) {
				OrderAliPay orderAliPay = orderAliPayRepository.infoByOrder(payOrderId);
				profitSharing.setTradeNo(orderAliPay.getTradeNo());
				profitSharingAliService.execute(profitSharing);
			} else if (PayEntry.WXPAY.value == payEntry) {
				OrderWXPay orderWXPay = orderWXPayRepository.fromOrder(payOrderId);
				profitSharing.setTradeNo(orderWXPay.getTransactionId());
				profitSharingWenxinService.execute(profitSharing);
			}
		} catch (Exception e) {
			throw new ProfitSharingBaseException("分账失败");
		}

		return ResponseUtils.success();
	}

	/**
	 * Splits when the store allows guides but the payer is not a confirmed tour member. No guide
	 * receiver is created. Depending on the merchant's settlement type, the guide share is either
	 * moved to the merchant or not taken out of the store's amount at all.
	 */
	public Response executeGuideSharing(PayOrder payOrder, Merchant merchant, InProfitStore inProfitStore,
			ProfitOrder profitOrder) {

		PayOrderId payOrderId = payOrder.getId();

		String store_ali_user_id = inProfitStore.getAliUserId();
		String store_sub_mch_id = inProfitStore.getPersonalWechatId();

		List<ProfitReceiver> receivers = new ArrayList<>();

		Money amount = payOrder.getPayment().getAmount();
		Money refundAmount = payOrder.getRefundment().getRefundAmount();

		BigDecimal sharingAmount = CurrencyUtils.minus(new BigDecimal(amount.getValue().doubleValue()),
				new BigDecimal(refundAmount.getValue().doubleValue()));

		Float guideRatio = inProfitStore.getGuideRatio();

		//导游计算分账金额
		BigDecimal guideAmount = CurrencyUtils.divide(CurrencyUtils.multiply(sharingAmount, new BigDecimal(guideRatio)), new BigDecimal(100));

		// Defaults to 1 when the merchant has no settlement config or its type is null.
		int settleMentType = 1;

		InProfitSettleConfig profitSettleConfig = this.profitService.fromMerchantId(merchant.getId());
		if (profitSettleConfig != null && profitSettleConfig.getSettleMentType() != null) {
			settleMentType = profitSettleConfig.getSettleMentType();
		}

		Float manageRatio = inProfitStore.getManageRatio();

		if (manageRatio > 0) {

			BigDecimal merchantAmount = CurrencyUtils.divide(CurrencyUtils.multiply(sharingAmount, new BigDecimal(manageRatio)), new BigDecimal(100));

			BigDecimal storeAmount = CurrencyUtils.minus(sharingAmount, merchantAmount);

			// Merchant settlement moves the guide share from store to merchant and adds the
			// ratios. For example, 200.00 at manage 5 and guide 10 gives store 170.00, merchant
			// 30.00 and a recorded manage ratio of 15.
			if (settleMentType == SettleMentType.MERCHANT_TYPE.getCode()) {
				storeAmount = CurrencyUtils.minus(storeAmount, guideAmount);
				merchantAmount = CurrencyUtils.add(merchantAmount, guideAmount);
				manageRatio = manageRatio + guideRatio;
			}

			ProfitReceiver storeReceiver = new ProfitReceiver();
			storeReceiver.setType("PERSONAL_WECHATID");
			storeReceiver.setAccount(store_sub_mch_id);
			storeReceiver.setAliUserId(store_ali_user_id);
			storeReceiver.setAmount(storeAmount);
			storeReceiver.setBusinessType(BusinessType.STORE_TYPE.getCode());
			receivers.add(storeReceiver);

			ProfitReceiver merchantReceiver = new ProfitReceiver();
			merchantReceiver.setType("MERCHANT_ID");
			merchantReceiver.setAccount(merchant.getMerchantWxPay().getSubMchId());
			merchantReceiver.setAliUserId(merchant.getMerchantAliPay().getAliUserId());
			merchantReceiver.setAmount(merchantAmount);
			merchantReceiver.setBusinessType(BusinessType.MERCHANT_TYPE.getCode());
			receivers.add(merchantReceiver);

			// The stored manage ratio and amount include the guide part when it was moved.
			profitOrder.setManageRatio(manageRatio);
			profitOrder.setManageAmount(merchantAmount);
		} else {

			BigDecimal storeAmount = sharingAmount;

			//店铺扣除分账费率金额
			BigDecimal rateAmount = calculatRate(sharingAmount);

			if (rateAmount.compareTo(BigDecimal.ZERO) >= 0) {
				storeAmount = CurrencyUtils.minus(sharingAmount, rateAmount);
			}

			// Without a manage ratio, merchant settlement creates a merchant receiver holding only
			// the guide share. For example, 200.00 at guide 10 gives merchant 20.00 and store
			// 200.00 - 1.20 - 20.00 = 178.80. In this branch the merchant receiver is added before
			// the store receiver.
			if (settleMentType == SettleMentType.MERCHANT_TYPE.getCode()) {
				storeAmount = CurrencyUtils.minus(storeAmount, guideAmount);

				BigDecimal merchantAmount = guideAmount;
				manageRatio = guideRatio;

				ProfitReceiver merchantReceiver = new ProfitReceiver();
				merchantReceiver.setType("MERCHANT_ID");
				merchantReceiver.setAccount(merchant.getMerchantWxPay().getSubMchId());
				merchantReceiver.setAliUserId(merchant.getMerchantAliPay().getAliUserId());
				merchantReceiver.setAmount(merchantAmount);
				merchantReceiver.setBusinessType(BusinessType.MERCHANT_TYPE.getCode());
				receivers.add(merchantReceiver);

				profitOrder.setManageRatio(manageRatio);
				profitOrder.setManageAmount(merchantAmount);
			}

			ProfitReceiver storeReceiver = new ProfitReceiver();
			storeReceiver.setType("PERSONAL_WECHATID");
			storeReceiver.setAccount(store_sub_mch_id);
			storeReceiver.setAliUserId(store_ali_user_id);
			storeReceiver.setAmount(storeAmount);
			storeReceiver.setBusinessType(BusinessType.STORE_TYPE.getCode());
			receivers.add(storeReceiver);

		}

		// The guide flag stays 0 and no guide amount is recorded, because this split never creates
		// a guide receiver.
		profitOrder.setGuideFlag(0);
		profitOrder.setProfitTotalAmount(sharingAmount);

		ProfitSharing profitSharing = new ProfitSharing();

		profitSharing.setMerchantId(merchant.getId().getId());
		profitSharing.setProfitTotalAmount(sharingAmount);
		profitSharing.setOrderId(payOrder.getId().getId());
		profitSharing.setReceivers(receivers);
		profitSharing.setProfitOrder(profitOrder);

		// Same channel dispatch and failure handling as executeStoreSharing.
		try {
			int payEntry = payOrder.getPayment().getPayEntry().value;
			if (PayEntry.ALIPAY.value == payEntry) {
				OrderAliPay orderAliPay = orderAliPayRepository.infoByOrder(payOrderId);
				profitSharing.setTradeNo(orderAliPay.getTradeNo());
				profitSharingAliService.execute(profitSharing);
			} else if (PayEntry.WXPAY.value == payEntry) {
				OrderWXPay orderWXPay = orderWXPayRepository.fromOrder(payOrderId);
				profitSharing.setTradeNo(orderWXPay.getTransactionId());
				profitSharingWenxinService.execute(profitSharing);
			}
		} catch (Exception e) {
			throw new ProfitSharingBaseException("分账失败");
		}

		return ResponseUtils.success();
	}

	/**
	 * Computes a fee of 6 per thousand (0.6%) on the shared amount, and results of 0.01 or less
	 * return zero. For example, 100.00 gives 0.60, while 1.00 gives 0.006 before any rounding,
	 * which is not above 0.01, so zero.
	 */
	public BigDecimal calculatRate(BigDecimal sharingAmount) {
		BigDecimal rateDecimal = CurrencyUtils.divide(CurrencyUtils.multiply(sharingAmount, new BigDecimal(6)), new BigDecimal(1000));
		// The threshold is built from a double, so in exact terms it sits slightly above 0.01. A
		// fee of exactly 0.01 compares below it and also returns zero.
		if (rateDecimal.compareTo(new BigDecimal(0.01)) <= 0) {
			return BigDecimal.ZERO;
		}
		return rateDecimal;
	}

}
