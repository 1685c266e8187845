/*
 * Profit-order row giving the order, refund, received and total shared amounts, the guide and
 * manage shares, and the profit status.
 */
package com.brivitra.payment.query.profit.dto;

import com.fasterxml.jackson.annotation.JsonFormat;
import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;

/**
 * One profit order of a store.
 */
@Data
public class ProfitStoreOrderCountDto {

    private Long id;

    private Long orderId;

    private String orderNumber;

    private Long storeId;

    private BigDecimal orderAmount;

    private BigDecimal refundAmount;

    private BigDecimal receiptsAmount;

    private BigDecimal profitTotalAmount;

    private BigDecimal guideAmount;

    private BigDecimal manageAmount;

    private Integer profitStatus;

    /**
     * Jackson writes profitTime as yyyy-MM-dd HH:mm:ss in GMT+8, whatever the JVM's default zone
     * is.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date profitTime;
}
