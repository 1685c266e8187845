/*
 * Builds the figures for a dashboard's order statistics, either for a merchant as a whole or for
 * one store of that merchant. Each public method resolves the merchant user from the given id and
 * fills an order condition from it. The count methods run the same mapper query twice on one
 * condition object, once for today's pay-time window and once for yesterday's, and merge both
 * results into one OrderCountReturnDTO. The line methods fetch per-day order frequencies from the
 * last 15 days and lay them over a day-keyed map. They hand the list and the map to QuerySupport.
 */
package com.brivitra.payment.query.index;

import com.brivitra.commons.DateUtils;
import com.brivitra.domain.identityaccess.model.MerchantUser;
import com.brivitra.domain.identityaccess.model.MerchantUserId;
import com.brivitra.domain.identityaccess.model.MerchantUserRepository;
import com.brivitra.domain.identityaccess.model.StoreUser;
import com.brivitra.domain.identityaccess.model.StoreUserRepository;
import com.brivitra.payment.query.index.condition.OrderCountCondition;
import com.brivitra.payment.query.index.condition.OrderCountLineCondition;
import com.brivitra.payment.query.index.dal.mapper.IndexQueryDalMapper;
import com.brivitra.payment.query.index.dto.OrderCountDTO;
import com.brivitra.payment.query.index.dto.OrderCountLineDTO;
import com.brivitra.payment.query.index.dto.OrderCountLineReturnDTO;
import com.brivitra.payment.query.index.dto.OrderCountReturnDTO;
import com.brivitra.payment.query.order.QuerySupport;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class IndexQuery {

    @Autowired
    private MerchantUserRepository merchantUsersRepository;

    @Autowired
    private IndexQueryDalMapper indexQueryDalMapper;

    @Autowired
    private StoreUserRepository storeUsersRepository;

    /**
     * Returns today's order count and amount for the user's whole merchant, next to the same
     * figures for yesterday, taken from two mapper calls.
     */
    public OrderCountReturnDTO merchantOrderCount(Long userId) {

        OrderCountReturnDTO orderCountReturnDTO = new OrderCountReturnDTO();
        // 获取商户用户信息
        MerchantUser merchantUser = merchantUsersRepository.fromId(new MerchantUserId(userId));

        OrderCountCondition orderCountCondition = new OrderCountCondition();
        // The merchant id is set once here and stays on the condition for both queries below.
        orderCountCondition.setMerchantId(merchantUser.getMerchantId().getId());

        orderCountCondition.setPayStartTime(DateUtils.getStartTimeToString(new Date()));
        orderCountCondition.setPayEndTime(DateUtils.getEndTimeToString(new Date()));
        OrderCountDTO todayOrderCountDTO = indexQueryDalMapper.merchantOrderCount(orderCountCondition);

        // The same condition object is reused with only the time window replaced, so today's query
        // must already have run before these setters overwrite its bounds.
        orderCountCondition.setPayStartTime(DateUtils.getStartTimeToString(DateUtils.getYesterday()));
        orderCountCondition.setPayEndTime(DateUtils.getEndTimeToString(DateUtils.getYesterday()));
        OrderCountDTO yesterdayOrderCountDTO = indexQueryDalMapper.merchantOrderCount(orderCountCondition);

        // Today's result fills the plain fields and yesterday's result fills the "Formerly"
        // fields, both read through getCount and getAmount.
        orderCountReturnDTO.setFrequency(todayOrderCountDTO.getCount());
        orderCountReturnDTO.setMoneySum(todayOrderCountDTO.getAmount());
        orderCountReturnDTO.setFrequencyFormerly(yesterdayOrderCountDTO.getCount());
        orderCountReturnDTO.setMoneySumFormerly(yesterdayOrderCountDTO.getAmount());
        return orderCountReturnDTO;
    }

    /**
     * Returns a 15-day series of order frequencies for the user's merchant, built from the map
     * filled below and the raw rows.
     */
    public OrderCountLineReturnDTO  merchantOrderCountLine(Long userId) {
        // 获取商户用户信息
        MerchantUser merchantUser = merchantUsersRepository.fromId(new MerchantUserId(userId));

        OrderCountLineCondition orderCountLineCondition = new OrderCountLineCondition();
        Date nowDate = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // The map comes pre-filled from DateUtils.countDay(15), and rows from the query only
        // replace the values of the keys they match.
        Map<String, Integer> map = DateUtils.countDay(15);
        orderCountLineCondition.setMerchantId(merchantUser.getMerchantId().getId());
        // The lower bound of the series is the current moment shifted back 15 days.
        orderCountLineCondition.setPresentTime(DateUtils.dateOperation(-15, "day", nowDate));
        List<OrderCountLineDTO> orderCountLine = indexQueryDalMapper.merchantOrderCountLine(orderCountLineCondition);

        orderCountLine.forEach((item) -> {
            // Each row's initialize time is turned into a "yyyy-MM-dd" key, so a key missing from
            // countDay's map is added, and if two rows share a day the later row's frequency wins.
            map.put(format.format(item.getInitializeTime()), item.getFrequency());
        });
        return new QuerySupport().commonResult(orderCountLine, map);
    }

    /**
     * Same today/yesterday comparison as merchantOrderCount, narrowed to one store: the store
     * comes from the StoreUser linked to the merchant user, and the manager mapper query is used.
     */
    public Object managerOrderCount(Long userId) {

        OrderCountReturnDTO orderCountReturnDTO = new OrderCountReturnDTO();
        OrderCountCondition orderCountCondition = new OrderCountCondition();
        // 获取商户用户信息
        MerchantUser merchantUser = merchantUsersRepository.fromId(new MerchantUserId(userId));
        StoreUser storeUser = storeUsersRepository.fromId(merchantUser.getStoreUserId());
        orderCountCondition.setMerchantId(merchantUser.getMerchantId().getId());
        orderCountCondition.setStoreId(storeUser.getStoreId().getId());
        orderCountCondition.setPayStartTime(DateUtils.getStartTimeToString(new Date()));
        orderCountCondition.setPayEndTime(DateUtils.getEndTimeToString(new Date()));
        OrderCountDTO todayOrderCountDTO = indexQueryDalMapper.managerOrderCount(orderCountCondition);

        orderCountCondition.setPayStartTime(DateUtils.getStartTimeToString(DateUtils.getYesterday()));
        orderCountCondition.setPayEndTime(DateUtils.getEndTimeToString(DateUtils.getYesterday()));
        OrderCountDTO yesterdayOrderCountDTO = indexQueryDalMapper.managerOrderCount(orderCountCondition);
        // Unlike the merchant version, the values are read through getFrequency, getMoneySum,
        // getFrequencyFormerly and getMoneySumFormerly of the two mapper results.
        orderCountReturnDTO.setFrequency(todayOrderCountDTO.getFrequency());
        orderCountReturnDTO.setMoneySum(todayOrderCountDTO.getMoneySum());
        orderCountReturnDTO.setFrequencyFormerly(yesterdayOrderCountDTO.getFrequencyFormerly());
        orderCountReturnDTO.setMoneySumFormerly(yesterdayOrderCountDTO.getMoneySumFormerly());
        return orderCountReturnDTO;
    }

    /**
     * Store-level counterpart of merchantOrderCountLine: the condition carries both merchant and
     * store ids, and the manager line query supplies the rows laid over the 15-day map.
     */
    public Object managerOrderCountLin(Long userId) {
        // 获取商户用户信息
        MerchantUser merchantUser = merchantUsersRepository.fromId(new MerchantUserId(userId));
        // 获取门店用户信息
        StoreUser storeUser = storeUsersRepository.fromId(merchantUser.getStoreUserId());
        OrderCountLineCondition orderCountLineCondition = new OrderCountLineCondition();
        orderCountLineCondition.setMerchantId(merchantUser.getMerchantId().getId());
        orderCountLineCondition.setStoreId(storeUser.getStoreId().getId());
        Date nowDate = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        orderCountLineCondition.setPresentTime(DateUtils.dateOperation(-15, "day", nowDate));
        Map<String, Integer> map = DateUtils.countDay(15);
        List<OrderCountLineDTO> orderCountLine = indexQueryDalMapper.managerOrderCountLin(orderCountLineCondition);
        orderCountLine.forEach((item) -> {
            map.put(format.format(item.getInitializeTime()), item.getFrequency());
        });
        return new QuerySupport().commonResult(orderCountLine, map);
    }
}
