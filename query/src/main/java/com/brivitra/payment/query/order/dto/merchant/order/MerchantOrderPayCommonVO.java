/*
 * Paged search filter for a merchant's orders, which can be narrowed to a store, a store user, an
 * order number, a type, a status and a time range.
 */
package com.brivitra.payment.query.order.dto.merchant.order;

import com.brivitra.payment.query.condition.PagingCondition;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.Date;

/**
 * Filters of the merchant order searches; a null filter is not applied.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class MerchantOrderPayCommonVO extends PagingCondition {

    private Long merchantId;

    private Long storeId;

    private Long storeUserId;

    private String orderNumber;

    private Byte type;

    private Byte status;

    private Date startTime;

    private Date endTime;
}
