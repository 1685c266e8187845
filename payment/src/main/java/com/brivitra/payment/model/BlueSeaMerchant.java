/*
 * Holds a merchant number; Lombok @Data generates its accessors, equals, hashCode and toString.
 */
package com.brivitra.payment.model;

import lombok.Data;

@Data
public class BlueSeaMerchant {

	private String merchantNumber;

}
