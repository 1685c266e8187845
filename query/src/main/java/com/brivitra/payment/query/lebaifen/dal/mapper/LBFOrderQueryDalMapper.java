/*
 * Reads LBF orders in two parallel sets, one for the merchant and one for the manager. Each set
 * has a count, a page, one order's detail and an export, and every method except the detail takes
 * an LBFListCondition.
 */
package com.brivitra.payment.query.lebaifen.dal.mapper;

import com.brivitra.payment.query.lebaifen.condition.LBFListCondition;
import com.brivitra.payment.query.lebaifen.dto.LBFExportDTO;
import com.brivitra.payment.query.lebaifen.dto.LBFInfoDTO;
import com.brivitra.payment.query.lebaifen.dto.LBFListDTO;

import java.util.List;

/**
 * Amounts come back in hundredths and rates ×100. Each count filters like its list.
 */
public interface LBFOrderQueryDalMapper {

    /**
     * Gives the total of matching orders, which the caller uses to page the lbfList result.
     */
    int lbfListCount(LBFListCondition condition);

    List<LBFListDTO> lbfList(LBFListCondition condition);

    /**
     * Looks an order up by its id alone, because the condition's merchant and store scope cannot
     * be passed to this method.
     */
    LBFInfoDTO orderInfo(Long id);

    List<LBFExportDTO> exportOrder(LBFListCondition condition);

    int lbfManagerListCount(LBFListCondition condition);

    List<LBFListDTO> lbfManagerList(LBFListCondition condition);

    LBFInfoDTO orderManagerInfo(Long id);

    List<LBFExportDTO> exportManagerOrder(LBFListCondition condition);
}
