/*
 * Returns the order number of a Chinaums payment, set through the constructor.
 */
package com.brivitra.payment.application.result;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class ChinaumsPayResult {
    private String orderNumber;
}
