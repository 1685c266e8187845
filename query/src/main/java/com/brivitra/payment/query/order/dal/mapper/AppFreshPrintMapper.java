/*
 * Declares MyBatis mapper operations over a start and end time window in three scopes, keyed by
 * merchantId, storeId or storeUserId. Each scope has a count method, a paged list method that
 * takes a Page and returns AppResultPrintSearch rows, and a statistics method that returns one
 * AppResultStatistics. The @Param names are the keys the mapped SQL statements must use to reach
 * each argument.
 */
package com.brivitra.payment.query.order.dal.mapper;

import com.brivitra.commons.request.Page;
import com.brivitra.payment.query.order.dto.app.print.AppResultPrintSearch;
import com.brivitra.payment.query.order.dto.app.print.AppResultStatistics;

import java.util.Date;
import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AppFreshPrintMapper {

    Integer orderSearchCount(@Param("startTime") Date startTime,
                             @Param("endTime") Date endTime,
                             @Param("merchantId") Long merchantId);

    /**
     * Despite the order prefix, this scope is selected by merchantId. The Page argument is bound
     * under the name page, so the mapped statement reaches its properties through that prefix.
     */
    List<AppResultPrintSearch> orderSearch(@Param("page")Page page,
                                           @Param("startTime")Date startTime,
                                           @Param("endTime")Date endTime,
                                           @Param("merchantId")Long merchantId);

    Integer storeSearchCount(@Param("startTime") Date startTime,
                             @Param("endTime") Date endTime,
                             @Param("storeId") Long storeId);

    List<AppResultPrintSearch> storeSearch(@Param("page")Page page,
                                           @Param("startTime")Date startTime,
                                           @Param("endTime")Date endTime,
                                           @Param("storeId")Long storeId);

    Integer storeUserSearchCount(@Param("startTime") Date startTime,
                                 @Param("endTime") Date endTime,
                                 @Param("storeUserId") Long storeUserId);

    List<AppResultPrintSearch> storeUserSearch(@Param("page")Page page,
                                               @Param("startTime")Date startTime,
                                               @Param("endTime")Date endTime,
                                               @Param("storeUserId")Long storeUserId);

    /**
     * Each statistics method returns a single aggregate object rather than a list, using the same
     * time window and scope key as the matching search methods.
     */
    AppResultStatistics orderStatistics(@Param("startTime") Date startTime, @Param("endTime") Date endTime, @Param("merchantId") Long merchantId);

    AppResultStatistics storeStatistics(@Param("startTime") Date startTime,
                                        @Param("endTime") Date endTime,
                                        @Param("storeId") Long storeId);

    AppResultStatistics storeUserStatistics(@Param("startTime") Date startTime,
                                            @Param("endTime") Date endTime,
                                            @Param("storeUserId") Long storeUserId);
}
