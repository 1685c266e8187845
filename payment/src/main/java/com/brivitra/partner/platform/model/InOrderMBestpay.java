/*
 * Mutable row with Lombok accessors that links a pay order id to its BestPay sequence, request
 * number, merchant number, amount and status.
 */
package com.brivitra.partner.platform.model;

import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;

/**
 * The BestPay side of a pay order; orderSeq is the BestPay order sequence it is updated by.
 */
@Data
public class InOrderMBestpay {

    private Long id;

    private Long orderId;

    private String orderSeq;

    private String orderReqNo;

    private String merchantNumber;

    private BigDecimal orderAmount;

    private String ourTransNo;

    private Byte status;

    private Date createTime;

    private Date updateTime;
}
