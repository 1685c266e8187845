/*
 * Mutable row for one cash payment, with the order, merchant, store and store user ids and three
 * BigDecimal amounts.
 */
package com.brivitra.payment.dao.model;

import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;

/**
 * A cash payment of a pay order: what was due, what the cashier took and the change given.
 */
@Data
public class InOrderCashPay {

    private Long id;

    private Long orderId;

    private Long merchantId;

    private Long storeId;

    private Long storeUserId;

    private BigDecimal amount;

    private BigDecimal receivedAmount;

    private BigDecimal changeAmount;

    private Date createTime;
}
