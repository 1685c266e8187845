/*
 * Paged filter shared by the LBF count, list and export queries; the list SQL reads the offset and
 * pageSize it inherits from PagingCondition.
 */
package com.brivitra.payment.query.lebaifen.condition;

import com.brivitra.payment.query.condition.PagingCondition;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * merchantId and storeId are set by the query from the merchant user, never by the caller.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class LBFListCondition extends PagingCondition {

    private Long merchantUserId;

    private Long merchantId;

    private Long storeId;
}
