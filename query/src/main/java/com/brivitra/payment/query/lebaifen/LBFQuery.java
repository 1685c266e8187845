/*
 * Serves list, detail and export queries over the merchant's installment (乐百分) orders. Each method
 * first loads the merchant user and throws MerchantNotExistsException when none is found. Database
 * amounts are divided by 100 before use, and the merchant fee and settlement are derived from the
 * order amount and rate. The detail lookup also checks that the record belongs to the caller's
 * merchant. The export writes the same derived figures as comma-separated text to a
 * caller-supplied stream.
 */
package com.brivitra.payment.query.lebaifen;

import com.brivitra.commons.exception.BaseException;
import com.brivitra.commons.page.PagingResult;
import com.brivitra.domain.identityaccess.model.MerchantUser;
import com.brivitra.domain.identityaccess.model.MerchantUserId;
import com.brivitra.domain.identityaccess.model.MerchantUserRepository;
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

/**
 * @describe 乐百分Query
 */
@Component
public class LBFQuery {
    @Autowired
    private LBFOrderQueryDalMapper lbfOrderQueryDalMapper;
    @Autowired
    private MerchantUserRepository merchantUserRepository;



    /**
     * Counts matching orders first and loads the page only when the count is positive, deriving
     * display fields for each row.
     */
    public PagingResult<LBFListDTO> lbfList (LBFListCondition lbfListCondition) throws Exception{
        MerchantUser merchantUser = merchantUserRepository.fromId(new MerchantUserId(lbfListCondition.getMerchantUserId()));
        if (merchantUser == null) {
            throw new MerchantNotExistsException();
        }
        // Any merchant id already on the condition is replaced by the one of the looked-up user,
        // so results are limited to that user's merchant.
        lbfListCondition.setMerchantId(merchantUser.getMerchantId().getId());


        PagingResult<LBFListDTO> pagingResult = new PagingResult();
        int totalCount = lbfOrderQueryDalMapper.lbfListCount(lbfListCondition);
        if (totalCount > 0){
            pagingResult.setTotal(totalCount);
            List<LBFListDTO> listDTO = lbfOrderQueryDalMapper.lbfList(lbfListCondition);
            for (LBFListDTO lbfListDTO : listDTO) {
                lbfListDTO.setStatusText(OrderLBFPay.Status.getStatus(lbfListDTO.getStatus()).getName());
                BigDecimal price = new BigDecimal(100);
                // A null amount or rate counts as zero, giving zero fee and a settlement equal to
                // the converted amount.
                BigDecimal orderAmount = lbfListDTO.getOrderAmount() == null ? new BigDecimal(0) : lbfListDTO.getOrderAmount();
                // The order amount must be converted before the fee is computed, because the fee
                // and settlement lines read it back through getOrderAmount; e.g. amount 12345
                // becomes 123.45, rate 0.6 becomes 0.006, fee 0.006 × 123.45 = 0.74070 and
                // settlement 123.45 − 0.74070 = 122.70930.
                lbfListDTO.setOrderAmount(orderAmount.divide(price));
                BigDecimal rate = lbfListDTO.getRate() == null ? new BigDecimal(0) : lbfListDTO.getRate();
                lbfListDTO.setMerchantPoundage(rate.divide(price).multiply(lbfListDTO.getOrderAmount()));
                lbfListDTO.setMerchantSettlement(lbfListDTO.getOrderAmount().subtract(lbfListDTO.getMerchantPoundage()));
            }
            pagingResult.setItems(listDTO);
        } else {
            // With no matches the items are an empty list and the total is left at whatever
            // PagingResult starts with.
            pagingResult.setItems(new ArrayList<>());
        }
        return  pagingResult;
    }


    /**
     * Loads one installment order by id and returns it with status texts and amounts divided by
     * 100, only if it belongs to the caller's merchant.
     */
    public LBFInfoDTO orderInfo (Long merchantUserId,Long id) throws Exception {
        MerchantUser user = merchantUserRepository.fromId(new MerchantUserId(merchantUserId));
        if (user == null) {
            throw new MerchantNotExistsException();
        }

        LBFInfoDTO lbfInfoDTO = lbfOrderQueryDalMapper.orderInfo(id);
        // A missing record and a record of another merchant both end in
        // UnauthorizedAccessException below, so the caller cannot tell the two apart.
        if (lbfInfoDTO != null && lbfInfoDTO.getMerchantId().equals(user.getMerchantId().getId())) {
            lbfInfoDTO.setStatusText(OrderLBFPay.Status.getStatus(lbfInfoDTO.getStatus()).getName());
            lbfInfoDTO.setContractsStateText(OrderLBFPay.ContractsState.getContractsState(lbfInfoDTO.getContractsState()).getName());
            BigDecimal price = new BigDecimal(100);
            BigDecimal orderAmount = lbfInfoDTO.getOrderAmount() == null ? new BigDecimal(0) : lbfInfoDTO.getOrderAmount();
            lbfInfoDTO.setOrderAmount(orderAmount.divide(price));
            BigDecimal rate = lbfInfoDTO.getRate() == null ? new BigDecimal(0) : lbfInfoDTO.getRate();
            lbfInfoDTO.setMerchantPoundage(rate.divide(price).multiply(lbfInfoDTO.getOrderAmount()));
            lbfInfoDTO.setMerchantSettlement(lbfInfoDTO.getOrderAmount().subtract(lbfInfoDTO.getMerchantPoundage()));
            // The refund state text is looked up in the refund status table, separate from the
            // payment status used above.
            lbfInfoDTO.setRefundStateText(OrderLBFRefund.Status.getStatus(lbfInfoDTO.getRefundState()).getName());

            BigDecimal sumAmount = lbfInfoDTO.getSumAmount() == null ? new BigDecimal(0) : lbfInfoDTO.getSumAmount();
            // The sum, remaining and refund amounts are only scaled by 100 and null-to-zero
            // mapped; no fee is derived from them.
            lbfInfoDTO.setSumAmount(sumAmount.divide(price));

            BigDecimal remainAmount = lbfInfoDTO.getRemainAmount() == null ? new BigDecimal(0) : lbfInfoDTO.getRemainAmount();
            lbfInfoDTO.setRemainAmount(remainAmount.divide(price));

            BigDecimal refundAmount = lbfInfoDTO.getRefundAmount() == null ? new BigDecimal(0) : lbfInfoDTO.getRefundAmount();
            lbfInfoDTO.setRefundAmount(refundAmount.divide(price));
            return lbfInfoDTO;
        }
        throw new UnauthorizedAccessException();
    }

    /**
     * Writes a header row and one row per matching order to the stream, and closes the stream when
     * done.
     */
    public void exportOrder(LBFListCondition lbfListCondition,OutputStream outputStream) throws Exception{
        MerchantUser merchantUser = merchantUserRepository.fromId(new MerchantUserId(lbfListCondition.getMerchantUserId()));
        if (merchantUser == null) {
            throw  new MerchantNotExistsException();
        }

        lbfListCondition.setMerchantId(merchantUser.getMerchantId().getId());

        // Text is encoded as GBK, so the Chinese headers and labels appear as GBK bytes in the
        // output.
        OutputStreamWriter osw = new OutputStreamWriter(outputStream, "GBK");
        BufferedWriter bw = new BufferedWriter(osw);
        try {
            // Eleven header cells, each followed by a comma, and rows end with "\r" alone; data
            // rows below keep the same column order.
            bw.append("序号").append(",").append("订单号").append(",").append("门店名称").append(",")
                    .append("二维码名称").append(",").append("订单金额").append(",").append("商户手续费").append(",")
                    .append("商户清算费").append(",").append("分期期数").append(",").append("手续费").append(",")
                    .append("支付时间").append(",").append("状态").append(",")
                    .append("\r");
            List<LBFExportDTO> lbfExportDTOS = lbfOrderQueryDalMapper.exportOrder(lbfListCondition);

            if (lbfExportDTOS != null && !lbfExportDTOS.isEmpty()) {
                for (int i = 0; i < lbfExportDTOS.size(); i++) {
                    SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                    LBFExportDTO exportDTO = lbfExportDTOS.get(i);

                    BigDecimal price = new BigDecimal(100);
                    // Rate and amount are divided by 100 here before use, e.g. rate 0.6 and amount
                    // 12345 give fee 0.006 × 123.45 = 0.74070 and settlement 122.70930, matching
                    // lbfList.
                    BigDecimal rate = exportDTO.getRate() == null ? new BigDecimal(0) : exportDTO.getRate().divide(price);
                    BigDecimal orderAmount = exportDTO.getOrderAmount() == null ? new BigDecimal(0) : exportDTO.getOrderAmount().divide(price);
                    BigDecimal merchantPoundage = rate.multiply(orderAmount);
                    BigDecimal merchantSettlement = orderAmount.subtract(merchantPoundage);

                    //序号
                    bw.append(String.valueOf((i + 1))).append(",").append("\t")
                            .append(exportDTO.getOrderNumber()).append(",").append(exportDTO.getStoreName()).append(",")
                            .append(exportDTO.getQrCodeName()).append(",").append(orderAmount.toString()).append(",")
                            .append(merchantPoundage.toString()).append(",").append(merchantSettlement.toString()).append(",")
                            .append(exportDTO.getPeriods() + "期").append(",").append((exportDTO.getRate() == null ? new BigDecimal(0) : exportDTO.getRate()) + "%").append(",")
                            .append(exportDTO.getCreateTime() == null ? "" : sf.format(exportDTO.getCreateTime())).append(",")
                            .append(OrderLBFPay.Status.getStatus(exportDTO.getStatus()).getName()).append(",")
                            .append("\r");
                }
            }

        } catch (IOException e) {
            // Write failures surface as BaseException with code "88888".
            throw new BaseException("88888", "导出错误!");
        } finally {
            try {
                // Closing the BufferedWriter also closes the OutputStreamWriter and the caller's
                // output stream, so nothing can be written to that stream after this method
                // returns.
                bw.close();
                osw.close();
            } catch (IOException e) {
                throw new BaseException("88888", "关闭输出流错误!");
            }
        }
    }
}
