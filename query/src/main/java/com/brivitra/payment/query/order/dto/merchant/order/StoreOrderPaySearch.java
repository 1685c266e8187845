/*
 * Unpaged filter of one store's pay orders by user, order number, type, status and time range.
 */
package com.brivitra.payment.query.order.dto.merchant.order;

import lombok.Data;

import java.util.Date;

/**
 * Filters of a store's pay-order search; a null filter is not applied.
 */
@Data
public class StoreOrderPaySearch {

    private Long storeId;

    private Long storeUserId;

    private String orderNumber;

    private Byte type;

    private Byte status;

    private Date startTime;

    private Date endTime;
}
