/*
 * Data-access interface for the home-page figures: each of the two single-row totals and two
 * per-day series has a merchant form and a manager form, and both forms share condition types.
 */
package com.brivitra.payment.query.index.dal.mapper;

import com.brivitra.payment.query.index.condition.OrderCountCondition;
import com.brivitra.payment.query.index.condition.OrderCountLineCondition;
import com.brivitra.payment.query.index.dto.OrderCountDTO;
import com.brivitra.payment.query.index.dto.OrderCountLineDTO;

import java.util.List;

public interface IndexQueryDalMapper {

    /**
     * Always one row: count and amount of the merchant's paid orders in the time window.
     */
    OrderCountDTO merchantOrderCount(OrderCountCondition condition);

    /**
     * Returns per-day rows (OrderCountLineDTO), the kind of input QuerySupport.commonResult turns
     * into chart lists.
     */
    List<OrderCountLineDTO> merchantOrderCountLine(OrderCountLineCondition condition);

    /**
     * Always one row for the merchant's store, with the window's figures in frequency/moneySum and
     * again in frequencyFormerly/moneySumFormerly.
     */
    OrderCountDTO managerOrderCount(OrderCountCondition condition);

    /**
     * Manager-side counterpart of merchantOrderCountLine, with the same condition and row type.
     */
    List<OrderCountLineDTO> managerOrderCountLin(OrderCountLineCondition condition);
}
