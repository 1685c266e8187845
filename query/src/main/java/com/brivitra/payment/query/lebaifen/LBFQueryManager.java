/*
 * Serves store-scoped queries over installment-pay orders: a paged list, the detail of one order,
 * and a CSV export written to a caller's stream. Each public method first loads the merchant user
 * and throws MerchantNotExistsException when it is absent. It then derives the store from that
 * user's store user. The list and the export overwrite the condition's merchant and store ids with
 * these, and the detail compares the order's store against them. Amounts from the mapper are
 * divided by 100, and the rate is read as a percentage, so the fee is amount × rate / 100 and the
 * settlement is the amount minus the fee.
 */
package com.brivitra.payment.query.lebaifen;

import com.brivitra.commons.exception.BaseException;
import com.brivitra.commons.page.PagingResult;
import com.brivitra.domain.identityaccess.model.MerchantUser;
import com.brivitra.domain.identityaccess.model.MerchantUserId;
import com.brivitra.domain.identityaccess.model.MerchantUserRepository;
import com.brivitra.domain.identityaccess.model.StoreUser;
import com.brivitra.domain.identityaccess.model.StoreUserRepository;
import com.brivitra.domain.payment.execption.MerchantNotExistsException;
import com.brivitra.domain.payment.execption.UnauthorizedAccessException;
import com.brivitra.domain.payment.service.pay.installment.model.OrderLBFPay;
import com.brivitra.domain.payment.service.pay.installment.model.OrderLBFRefund;
import com.brivitra.payment.query.lebaifen.condition.LBFListCondition;
import com.brivitra.payment.query.lebaifen.dal.mapper.LBFOrderQueryDalMapper;
import com.brivitra.payment.query.lebaifen.dto.LBFExportDTO;
import com.brivitra.payment.query.lebaifen.dto.LBFInfoDTO;
import com.brivitra.payment.query.lebaifen.dto.LBFListDTO;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class LBFQueryManager {
    /**
     * All order rows come from this mapper; the methods below rescale the amounts it returns
     * before handing them out.
     */
    @Autowired
    private LBFOrderQueryDalMapper lbfOrderQueryDalMapper;
    @Autowired
    private MerchantUserRepository merchantUsersRepository;
    @Autowired
    private StoreUserRepository storeUserRepository;


    /**
     * 乐百分订单列表查询
     *
     * @param lbfListCondition
     * @return
     */
    public PagingResult<LBFListDTO> lbfList(LBFListCondition lbfListCondition) {
        MerchantUser merchantUser = merchantUsersRepository.fromId(new MerchantUserId(lbfListCondition.getMerchantUserId()));
        if (merchantUser == null) {
            throw new MerchantNotExistsException();
        }
        StoreUser storeUser = storeUserRepository.fromId(merchantUser.getStoreUserId());
        // The caller-supplied merchant and store ids are replaced, so the query filters by the
        // signed-in user's own merchant and store rather than by whatever the request carried.
        lbfListCondition.setMerchantId(merchantUser.getMerchantId().getId());
        lbfListCondition.setStoreId(storeUser.getStoreId().getId());
        PagingResult<LBFListDTO> pagingResult = new PagingResult<>();
        // Counting first lets an empty result skip the list query. In that case total keeps
        // PagingResult's default and items is an empty list rather than null.
        int totalCount = lbfOrderQueryDalMapper.lbfManagerListCount(lbfListCondition);
        if (totalCount > 0) {
            pagingResult.setTotal(totalCount);
            List<LBFListDTO> listDTO = lbfOrderQueryDalMapper.lbfManagerList(lbfListCondition);
            for (LBFListDTO lbfListDTO : listDTO) {
                lbfListDTO.setStatusText(OrderLBFPay.Status.getStatus(lbfListDTO.getStatus()).getName());
                // Dividing by 100 always terminates, so BigDecimal.divide without a MathContext
                // cannot throw here. Null amounts and rates count as zero.
                BigDecimal price = new BigDecimal(100);
                BigDecimal orderAmount = lbfListDTO.getOrderAmount() == null ? new BigDecimal(0) : lbfListDTO.getOrderAmount();
                // The amount must be rescaled before the fee line, because that line reads it back
                // through the getter. Example: a stored 12345 becomes 123.45; with a rate of 0.6
                // the fee is 0.006 × 123.45 = 0.74070 and the settlement is 122.70930, with no
                // rounding applied.
                lbfListDTO.setOrderAmount(orderAmount.divide(price));
                BigDecimal rate = lbfListDTO.getRate() == null ? new BigDecimal(0) : lbfListDTO.getRate();
                lbfListDTO.setMerchantPoundage(rate.divide(price).multiply(lbfListDTO.getOrderAmount()));
                lbfListDTO.setMerchantSettlement(lbfListDTO.getOrderAmount().subtract(lbfListDTO.getMerchantPoundage()));
            }
            pagingResult.setItems(listDTO);
        } else {
            pagingResult.setItems(new ArrayList<>());
        }
        return pagingResult;
    }


    /**
     * 订单详情
     *
     * @param id
     * @return
     */
    public LBFInfoDTO orderInfo(Long merchantUserId, Long id) throws Exception {
        MerchantUser user = merchantUsersRepository.fromId(new MerchantUserId(merchantUserId));
        if (user == null) {
            throw new MerchantNotExistsException();
        }
        StoreUser storeUser = storeUserRepository.fromId(user.getStoreUserId());
        LBFInfoDTO lbfInfoDTO = lbfOrderQueryDalMapper.orderManagerInfo(id);
        // A missing order and an order from another store both raise UnauthorizedAccessException,
        // so the caller cannot tell the two cases apart.
        if (lbfInfoDTO == null || !lbfInfoDTO.getStoreId().equals(storeUser.getStoreId().getId())) {
            throw new UnauthorizedAccessException();
        }
        lbfInfoDTO.setStatusText(OrderLBFPay.Status.getStatus(lbfInfoDTO.getStatus()).getName());
        lbfInfoDTO.setContractsStateText(OrderLBFPay.ContractsState.getContractsState(lbfInfoDTO.getContractsState()).getName());
        // Uses the same rescaling and fee formula as the list. The refund sum, remaining and
        // refund amounts below are also divided by 100, with nulls read as zero.
        BigDecimal price = new BigDecimal(100);
        BigDecimal orderAmount = lbfInfoDTO.getOrderAmount() == null ? new BigDecimal(0) : lbfInfoDTO.getOrderAmount();
        lbfInfoDTO.setOrderAmount(orderAmount.divide(price));
        BigDecimal rate = lbfInfoDTO.getRate() == null ? new BigDecimal(0) : lbfInfoDTO.getRate();
        lbfInfoDTO.setMerchantPoundage(rate.divide(price).multiply(lbfInfoDTO.getOrderAmount()));
        lbfInfoDTO.setMerchantSettlement(lbfInfoDTO.getOrderAmount().subtract(lbfInfoDTO.getMerchantPoundage()));
        lbfInfoDTO.setRefundStateText(OrderLBFRefund.Status.getStatus(lbfInfoDTO.getRefundState()).getName());
        BigDecimal sumAmount = lbfInfoDTO.getSumAmount() == null ? new BigDecimal(0) : lbfInfoDTO.getSumAmount();
        lbfInfoDTO.setSumAmount(sumAmount.divide(price));
        BigDecimal remainAmount = lbfInfoDTO.getRemainAmount() == null ? new BigDecimal(0) : lbfInfoDTO.getRemainAmount();
        lbfInfoDTO.setRemainAmount(remainAmount.divide(price));
        BigDecimal refundAmount = lbfInfoDTO.getRefundAmount() == null ? new BigDecimal(0) : lbfInfoDTO.getRefundAmount();
        lbfInfoDTO.setRefundAmount(refundAmount.divide(price));
        return lbfInfoDTO;
    }


    /**
     * 乐百分导出
     *
     * @param lbfListCondition
     */
    public void exportOrder(LBFListCondition lbfListCondition, OutputStream outputStream) throws Exception {
        MerchantUser merchantUser = merchantUsersRepository.fromId(new MerchantUserId(lbfListCondition.getMerchantUserId()));
        if (merchantUser == null) {
            throw new MerchantNotExistsException();
        }
        StoreUser storeUser = storeUserRepository.fromId(merchantUser.getStoreUserId());
        // As in the list, the export is filtered by the user's own merchant and store, not by the
        // values the caller sent.
        lbfListCondition.setMerchantId(merchantUser.getMerchantId().getId());
        lbfListCondition.setStoreId(storeUser.getStoreId().getId());
        // 创建输出字符流的缓冲输出流
        OutputStreamWriter osw = new OutputStreamWriter(outputStream, "GBK");
        // The writer encodes with GBK, so the Chinese headers, the period suffix and the status
        // names reach the stream in that charset.
        BufferedWriter bw = new BufferedWriter(osw);
        try {
            // The header and every row end with a comma before the carriage return, so each line
            // carries an empty last field. Rows must keep the same eleven columns in this order.
            bw.append("序号").append(",").
                    append("订单号").append(",").
                    append("收银员").append(",").
                    append("二维码名称").append(",").
                    append("订单金额").append(",").
                    append("商户手续费").append(",").
                    append("商户清算费").append(",").
                    append("分期期数").append(",").
                    append("手续费").append(",").
                    append("支付时间").append(",").
                    append("状态").append(",").
                    append("\r");
            List<LBFExportDTO> lbfExportDTOS = lbfOrderQueryDalMapper.exportManagerOrder(lbfListCondition);
            if (null != lbfExportDTOS && !lbfExportDTOS.isEmpty()) {
                for (int i = 0; i < lbfExportDTOS.size(); i++) {
                    // Pay times are rendered to the minute, and a null create time leaves that
                    // cell empty.
                    SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    LBFExportDTO exportDTO = lbfExportDTOS.get(i);
                    BigDecimal price = new BigDecimal(100);
                    // Here the rate is divided before the multiply, which gives the same fee as in
                    // the list. The raw rate is still printed later with a percent sign, so 0.6
                    // appears as 0.6%.
                    BigDecimal rate = exportDTO.getRate() == null ? new BigDecimal(0) : exportDTO.getRate().divide(price);
                    BigDecimal orderAmount = exportDTO.getOrderAmount() == null ? new BigDecimal(0) : exportDTO.getOrderAmount().divide(price);
                    //商户手续费
                    BigDecimal merchantPoundage = rate.multiply(orderAmount);
                    //商户清算费
                    BigDecimal merchantSettlement = orderAmount.subtract(merchantPoundage);
                    // The row number is 1-based. The tab before the order number keeps that cell
                    // from being a bare number when the file is opened in a spreadsheet.
                    bw.append(String.valueOf(i + 1)).append(",").
                            append("\t").append(exportDTO.getOrderNumber()).append(",").
                            append(exportDTO.getUserName()).append(",").
                            append(exportDTO.getQrCodeName()).append(",").
                            append(orderAmount.toString()).append(",").
                            append(merchantPoundage.toString()).append(",").
                            append(merchantSettlement.toString()).append(",").
                            append(exportDTO.getPeriods() + "期").append(",").
                            append((exportDTO.getRate() == null ? new BigDecimal(0) : exportDTO.getRate()) + "%").append(",").
                            append(exportDTO.getCreateTime() == null ? "" : sf.format(exportDTO.getCreateTime())).append(",").
                            append(OrderLBFPay.Status.getStatus(exportDTO.getStatus()).getName()).append(",").
                            append("\r");
                }
            }
        } catch (IOException e) {
            // Write failures reach the caller as BaseException with code 88888 instead of
            // IOException.
            throw new BaseException("88888", "导出错误!");
        } finally {
            // Closing bw flushes the buffered rows, then closes osw and the caller's stream along
            // with it. The osw.close that follows has no further effect.
            try {
                bw.close();
                osw.close();
            } catch (IOException e) {
                throw new BaseException("88888", "关闭输出流错误!");
            }
        }
    }

}
