/*
 * Lombok bean that carries one profit-sharing order out through Jackson; ids link it to its order,
 * merchant and store, amounts are BigDecimal and ratios are Float.
 */
package com.brivitra.payment.query.profit.dto;

import com.fasterxml.jackson.annotation.JsonFormat;
import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 分账订单数据传输对象
 */
@Data
public class ProfitOrderDto {
    private Long id;
    private Long orderId;
    private Long merchantId;
    private String transactionId;
    private String outRequestNo;
    private Long storeId;
    private BigDecimal profitTotalAmount;
    private Integer guideFlag;
    private Float guideRatio;
    private BigDecimal guideAmount;
    private BigDecimal receiptsAmount;
    private String guideName;
    private Float manageRatio;
    private BigDecimal manageAmount;
    private Integer payEntry;
    private Integer profitStatus;
    private String profitResult;
    /**
     * Jackson writes and reads profitTime as text in this pattern at GMT+8, whatever the server's
     * time zone.
     */
    @JsonFormat(pattern="yyyy-MM-dd HH:mm:ss", timezone="GMT+8")
    private Date profitTime;
}
