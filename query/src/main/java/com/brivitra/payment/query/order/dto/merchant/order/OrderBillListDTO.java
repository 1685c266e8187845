/*
 * Bill row giving the paid amount and refundAmount side by side, with the store name; type and
 * status are raw byte codes.
 */
package com.brivitra.payment.query.order.dto.merchant.order;

import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;

/**
 * One order of a merchant's bill.
 */
@Data
public class OrderBillListDTO {

    private Long id;

    private String orderNumber;

    private String storeName;

    private Byte type;

    private Byte status;

    private BigDecimal amount;

    private BigDecimal refundAmount;

    private Date payTime;
}
