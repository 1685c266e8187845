/*
 * Returns the pay URL, the order id and the expiry time of a pre-created order.
 */
package com.brivitra.payment.application.result;

import lombok.AllArgsConstructor;
import lombok.Data;

import java.util.Date;

@Data
@AllArgsConstructor
public class ProcreateResult {
    private String payUrl;
    private Long orderId;
    private Date expireTime;
}
