/*
 * Returns the id of the order created by a stored-value payment.
 */
package com.brivitra.payment.application.result;

import lombok.Data;

@Data
public class StoredMicroPayResult {
    private Long orderId;
}
