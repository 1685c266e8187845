/*
 * Returns print-order listings and statistics over a time window at three scopes: the whole
 * merchant, the user's store, or the user's own store user. Each method loads the merchant user,
 * throwing UnauthorizedAccessException when it is absent, and takes the scope id. It then passes
 * both time strings through checkTime before parsing them. checkTime rejects an end without a
 * start, defaults an empty start to today's local midnight and limits a complete window to 0–30
 * days; an empty end stays null and leaves the window open. Searches count first and fetch a page
 * only when matches exist, while statistics return the mapper's totals with the window attached.
 */
package com.brivitra.payment.query.order;

import com.brivitra.commons.DateUtils;
import com.brivitra.commons.request.Page;
import com.brivitra.domain.identityaccess.model.MerchantUser;
import com.brivitra.domain.identityaccess.model.MerchantUserId;
import com.brivitra.domain.identityaccess.model.MerchantUserRepository;
import com.brivitra.domain.identityaccess.model.StoreUser;
import com.brivitra.domain.identityaccess.model.StoreUserRepository;
import com.brivitra.domain.payment.execption.AppOrderException;
import com.brivitra.domain.payment.execption.UnauthorizedAccessException;
import com.brivitra.payment.query.order.dal.mapper.AppFreshPrintMapper;
import com.brivitra.payment.query.order.dto.app.print.AppResultPrintSearchVO;
import com.brivitra.payment.query.order.dto.app.print.AppResultStatistics;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AppFreshPrintOrderQuery {

	@Autowired
	private MerchantUserRepository merchantUserRepository;

	@Autowired
	private StoreUserRepository storeUserRepository;
	
	@Autowired
	private AppFreshPrintMapper appFreshPrintMapper;

	/**
	 * Merchant-wide search. The caller's page receives the total count and is returned inside the
	 * result.
	 */
	public AppResultPrintSearchVO orderSearch(Long userId, String startTime, String endTime, Page page) throws Exception {

		MerchantUser merchantUser = merchantUserRepository.fromId(new MerchantUserId(userId));

		if (merchantUser == null){
			throw new UnauthorizedAccessException();
		}

		Long merchantId = merchantUser.getMerchantId().getId();
		AppResultPrintSearchVO appResultPrintSearchVO = new AppResultPrintSearchVO();
		// checkTime must run before parsing, because it can replace an empty start with a
		// formatted midnight, which this same pattern then parses back. A start given without an
		// end is not range-checked there and is parsed here directly.
		startTime = checkTime(startTime, endTime);
		SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date start = startTime == null ? null : time.parse(startTime);
		Date end = null;
		if (endTime != null && !"".equals(endTime)) {
			end = time.parse(endTime);
		}
		// A zero count skips the list query and leaves the result's search list unset.
		int totalcount = appFreshPrintMapper.orderSearchCount(start, end, merchantId);
		page.setTotalCount(totalcount);
		appResultPrintSearchVO.setPage(page);
		if (totalcount != 0){
			appResultPrintSearchVO.setResultPrintSearch(appFreshPrintMapper.orderSearch(page, start, end, merchantId));
		}
		return appResultPrintSearchVO;
	}

	/**
	 * Merchant-wide totals. The mapper's result is used directly and must not be null, since its
	 * window fields are set on it.
	 */
	public AppResultStatistics orderStatistics(Long userId, String startTime, String endTime) throws Exception {

		MerchantUser merchantUser = merchantUserRepository.fromId(new MerchantUserId(userId));
		if (merchantUser == null){
			throw new UnauthorizedAccessException();
		}

		Long merchantId = merchantUser.getMerchantId().getId();

		startTime = checkTime(startTime, endTime);
		SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date start = startTime == null ? null : time.parse(startTime);
		Date end = null;
		if (endTime != null && !"".equals(endTime)) {
			end = time.parse(endTime);
		}
		// The parsed window is copied onto the mapper's result so the caller sees the range actually
		// used, including a defaulted start.
		AppResultStatistics appResultStatistics = appFreshPrintMapper.orderStatistics(start, end, merchantId);
		appResultStatistics.setStartTime(start);
		appResultStatistics.setEndTime(end);
		return appResultStatistics;
	}

	/**
	 * Same flow as orderSearch, but filtered by the store that the user's store user belongs to.
	 */
	public AppResultPrintSearchVO storeSearch(Long userId, String startTime, String endTime, Page page) throws Exception {

		MerchantUser merchantUser = merchantUserRepository.fromId(new MerchantUserId(userId));
		if (merchantUser == null){
			throw new UnauthorizedAccessException();
		}

		// The store scope goes through the store user repository to reach the store id, unlike the
		// store-user scope below.
		StoreUser storeUser = storeUserRepository.fromId(merchantUser.getStoreUserId());

		Long storeId = storeUser.getStoreId().getId();
		AppResultPrintSearchVO appResultPrintSearchVO = new AppResultPrintSearchVO();
		startTime = checkTime(startTime, endTime);
		SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date start = startTime == null ? null : time.parse(startTime);
		Date end = null;
		if (endTime != null && !"".equals(endTime)) {
			end = time.parse(endTime);
		}
		int totalcount = appFreshPrintMapper.storeSearchCount(start, end, storeId);
		page.setTotalCount(totalcount);
		appResultPrintSearchVO.setPage(page);
		if (totalcount != 0){
			appResultPrintSearchVO.setResultPrintSearch(appFreshPrintMapper.storeSearch(page, start, end, storeId));
		}
		return appResultPrintSearchVO;
	}

	/**
	 * Store totals over the same normalised window as storeSearch.
	 */
	public AppResultStatistics storeStatistics(Long userId, String startTime, String endTime) throws Exception {

		MerchantUser merchantUser = merchantUserRepository.fromId(new MerchantUserId(userId));
		if (merchantUser == null){
			throw new UnauthorizedAccessException();
		}

		StoreUser storeUser = storeUserRepository.fromId(merchantUser.getStoreUserId());

		Long storeId = storeUser.getStoreId().getId();

		startTime = checkTime(startTime, endTime);
		SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date start = startTime == null ? null : time.parse(startTime);
		Date end = null;
		if (endTime != null && !"".equals(endTime)) {
			end = time.parse(endTime);
		}
		AppResultStatistics appResultStatistics = appFreshPrintMapper.storeStatistics(start, end, storeId);
		appResultStatistics.setStartTime(start);
		appResultStatistics.setEndTime(end);
		return appResultStatistics;
	}
	
	public AppResultPrintSearchVO storeUserSearch(Long userId, String startTime, String endTime, Page page) throws Exception {

		MerchantUser merchantUser = merchantUserRepository.fromId(new MerchantUserId(userId));
		if (merchantUser == null){
			throw new UnauthorizedAccessException();
		}

		// The store-user scope takes the merchant user's store user id directly, without a
		// repository lookup.
		Long storeUserId = merchantUser.getStoreUserId().getId();

		AppResultPrintSearchVO appResultPrintSearchVO = new AppResultPrintSearchVO();
		startTime = checkTime(startTime, endTime);
		SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date start = startTime == null ? null : time.parse(startTime);
		Date end = null;
		if (endTime != null && !"".equals(endTime)) {
			end = time.parse(endTime);
		}
		int totalcount = appFreshPrintMapper.storeUserSearchCount(start, end, storeUserId);
		page.setTotalCount(totalcount);
		appResultPrintSearchVO.setPage(page);
		if (totalcount != 0){
			appResultPrintSearchVO.setResultPrintSearch(appFreshPrintMapper.storeUserSearch(page, start, end, storeUserId));
		}
		return appResultPrintSearchVO;
	}

	public AppResultStatistics storeUserStatistics(Long userId, String startTime, String endTime) throws Exception {

		MerchantUser merchantUser = merchantUserRepository.fromId(new MerchantUserId(userId));
		if (merchantUser == null){
			throw new UnauthorizedAccessException();
		}

		Long storeUserId = merchantUser.getStoreUserId().getId();

		startTime = checkTime(startTime, endTime);
		SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date start = startTime == null ? null : time.parse(startTime);
		Date end = null;
		if (endTime != null && !"".equals(endTime)) {
			end = time.parse(endTime);
		}
		AppResultStatistics appResultStatistics = appFreshPrintMapper.storeUserStatistics(start, end, storeUserId);
		appResultStatistics.setStartTime(start);
		appResultStatistics.setEndTime(end);
		return appResultStatistics;
	}

	/**
	 * 校验时间
	 * @param startTime
	 * @param endTime
	 * @return
	 * @throws Exception
	 */
	private static String checkTime(String startTime, String endTime) throws Exception {
		// An end with no start is an error rather than being paired with the default start.
		if ((startTime == null || "".equals(startTime)) && (endTime != null && !"".equals(endTime))) {
			throw new AppOrderException("开始时间不能为空");
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// When both start and end are empty, the window runs from today's local midnight with no
		// end.
		if (startTime == null || "".equals(startTime)) {
			long current = System.currentTimeMillis();
			// A day is 86,400,000 ms. Adding the zone's offset first makes the division floor to the
			// local day, and subtracting it again gives local midnight. Example at UTC+8, 07:00 local
			// (23:00 UTC the day before): the floor gives today's 00:00 local, not yesterday's.
			long offset = TimeZone.getDefault().getOffset(current);
			long zero = (current + offset) / (1000 * 3600 * 24) * (1000 * 3600 * 24) - offset;//当天零点
			startTime = sdf.format(zero);
		}
		// The range rules apply only when both ends are present. daysBetween must be 0 to 30: a
		// result of 30 passes, while 31 or any negative value raises AppOrderException.
		if (startTime != null && !"".equals(startTime) && endTime != null && !"".equals(endTime)) {
			Date start = sdf.parse(startTime);
			Date end = sdf.parse(endTime);
			int time = DateUtils.daysBetween(start, end);
			if (time < 0) {
				throw new AppOrderException("结束时间不能小于开始时间");
			}
			if (time > 30) {
				throw new AppOrderException("时间间隔不能超过30天");
			}
		}
		// Returns the possibly defaulted start; the end is never changed here.
		return startTime;
	}
}
