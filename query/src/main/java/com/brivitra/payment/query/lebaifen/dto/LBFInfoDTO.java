/*
 * Detail of one LBF order. Each of its three states, order, contract and refund, comes as a byte
 * code with a text field beside it. The order amount, rate and periods come with the merchant's
 * poundage and settlement and with the summed, remaining and refunded amounts.
 */
package com.brivitra.payment.query.lebaifen.dto;

import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;

@Data
public class LBFInfoDTO {

    private Long id;

    private String orderNumber;

    private Long merchantId;

    private Long storeId;

    private Byte status;

    private String statusText;

    private Byte contractsState;

    private String contractsStateText;

    private Byte refundState;

    private String refundStateText;

    private BigDecimal orderAmount;

    private BigDecimal rate;

    private Integer periods;

    private BigDecimal merchantPoundage;

    private BigDecimal merchantSettlement;

    private BigDecimal sumAmount;

    private BigDecimal remainAmount;

    private BigDecimal refundAmount;

    private Date createTime;
}
