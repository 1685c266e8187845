/*
 * Returns the order and outside order numbers, the merchant number and the success URL.
 */
package com.brivitra.payment.application.result;

import lombok.Data;

@Data
public class CreateOrderResult {
    private String orderNum;
    private String outOrderNum;
    private String merchantNum;
    private String successUrl;
}
