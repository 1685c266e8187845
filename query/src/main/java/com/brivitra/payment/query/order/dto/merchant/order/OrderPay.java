/*
 * One pay order with its store and store-user ids, a byte type and status, the amount, and
 * separate payTime and createTime values.
 */
package com.brivitra.payment.query.order.dto.merchant.order;

import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;

/**
 * One pay order of a store.
 */
@Data
public class OrderPay {

    private Long id;

    private String orderNumber;

    private Long storeId;

    private Long storeUserId;

    private Byte type;

    private Byte status;

    private BigDecimal amount;

    private Date payTime;

    private Date createTime;
}
