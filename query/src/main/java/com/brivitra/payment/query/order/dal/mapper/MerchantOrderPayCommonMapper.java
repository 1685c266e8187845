/*
 * Declares MyBatis query methods over merchant order payments: paged store order lists, their
 * counts and totals, single-order lookups, manager searches, dashboard statistics, exports, bill
 * lists and refund records. Methods with one unannotated argument pass a filter object or id whose
 * properties the bound SQL reads directly. Methods with several arguments expose them under their
 * @Param names, which the SQL must use exactly. Callers usually pair a list method with a count or
 * totals method on the same filter object.
 */
package com.brivitra.payment.query.order.dal.mapper;

import com.brivitra.payment.query.order.dto.merchant.order.MerchantCountOrderPayCommon;
import com.brivitra.payment.query.order.dto.merchant.order.MerchantOrderPayCommon;
import com.brivitra.payment.query.order.dto.merchant.order.MerchantOrderPayCommonVO;
import com.brivitra.payment.query.order.dto.merchant.order.OrderBillListDTO;
import com.brivitra.payment.query.order.dto.merchant.order.OrderPay;
import com.brivitra.payment.query.order.dto.merchant.order.OrderPayStatistic;
import com.brivitra.payment.query.order.dto.merchant.order.RefundInfoDTO;
import com.brivitra.payment.query.order.dto.merchant.order.StoreOrderPaySearch;
import com.brivitra.payment.query.order.dto.merchant.order.ValidOrderPayStatisticsResult;
import com.brivinia.partner.platform.model.AgentAlipayOrder;
import com.brivinia.partner.platform.model.AgentWXPayOrder;
import com.triman.mybatis.generator.plugin.Page;

import java.util.Date;
import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface MerchantOrderPayCommonMapper {

    /**
     * Returns a boxed Integer, so a statement that yields no row gives null, and unboxing it
     * unchecked throws NullPointerException.
     */
    Integer getOrderOverviewForMerchantIdCountAllNew(MerchantOrderPayCommonVO order);

    List<MerchantOrderPayCommon> getOrderOverviewForMerchantIdAll(MerchantOrderPayCommonVO order);

    /**
     * Takes the same filter type as the two methods above, so one filter object can drive the
     * count, the list and these totals.
     */
    MerchantCountOrderPayCommon getCalculationForPayAll(MerchantOrderPayCommonVO order);

    /**
     * This Page is the generator plugin's type, not the commons Page used by AppFreshPrintMapper;
     * the two cannot be swapped.
     */
    List<OrderPay> selectStoreValidPayOrder(@Param("merchantId") Long merchantId, @Param("search") StoreOrderPaySearch search, @Param("page") Page page);

    /**
     * Uses the same parameter names as selectStoreValidPayOrder, so SQL fragments written against
     * merchantId, search and page fit both.
     */
    List<OrderPay> selectStorePayOrder(@Param("merchantId") Long merchantId, @Param("search") StoreOrderPaySearch search, @Param("page") Page page);

    /**
     * Takes the same merchantId and search as selectStorePayOrder but no page, giving the total
     * for paging.
     */
    int countStorePayOrders(@Param("merchantId") Long merchantId, @Param("search") StoreOrderPaySearch search);

    /**
     * Has no page argument, so it aggregates over every row the search matches.
     */
    ValidOrderPayStatisticsResult statisticsStoreValidPayOrder(@Param("merchantId") Long merchantId, @Param("search") StoreOrderPaySearch search);

    /**
     * A missing order yields null rather than an exception.
     */
    MerchantOrderPayCommon getOrderById(Long orderId);

    AgentWXPayOrder getWXPayOrderByOrderId(Long orderId);

    AgentAlipayOrder getAlipayOrderByOrderId(Long orderId);


    /**
     * A primitive int return makes MyBatis throw if the statement produces null, unlike the
     * Integer count above.
     */
    int managerOrderSearchCount(MerchantOrderPayCommonVO order);
    List<MerchantOrderPayCommon> managerOrderSearch(MerchantOrderPayCommonVO order);

    MerchantCountOrderPayCommon getMerchantCountOrderCommon(MerchantOrderPayCommonVO order);
    List<MerchantOrderPayCommon> managerOrderBusiness(MerchantOrderPayCommonVO order);

    MerchantCountOrderPayCommon getMerchantCountOrderCommonForMerchant(MerchantOrderPayCommonVO order);
    List<MerchantOrderPayCommon> getOrderOverviewForMerchantId(MerchantOrderPayCommonVO order);

    /**
     * Takes the entity type rather than the filter object, so callers set its properties as the
     * filter.
     */
    OrderPayStatistic indexStatistics(MerchantOrderPayCommon order);
    List<MerchantOrderPayCommon> statisticsLine(MerchantOrderPayCommon order);


    MerchantOrderPayCommon indexManagerStatistics(MerchantOrderPayCommon order);
    List<MerchantOrderPayCommon> managerStatisticsLine(MerchantOrderPayCommon order);


    List<MerchantOrderPayCommon> exportMerchantAll(MerchantOrderPayCommonVO order);
    MerchantCountOrderPayCommon exportMerchantCalculation(MerchantOrderPayCommonVO order);

    /**
     * The SQL refers to the end bound as "entTimes"; keep that name when editing either side.
     */
    List<OrderBillListDTO> orderBillList(@Param("merchantId") Long merchantId, @Param("startTimes")Date startTimes, @Param("entTimes")Date entTimes);

    /**
     * All three values are bound by name and may be referenced independently in the SQL.
     */
    List<RefundInfoDTO> refundInfoList(@Param("merchantId")Long merchantId,
                                       @Param("outTradeNo")String outTradeNo,
                                       @Param("tradeId") String tradeId);
    /**
     * The single orderId is bound without a name and reached by any placeholder name.
     */
    List<RefundInfoDTO> queryRefundListByOrderId(Long orderId);
}
