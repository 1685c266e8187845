/*
 * One row of the app's print list: the store and user names sit beside the raw byte type and
 * status.
 */
package com.brivitra.payment.query.order.dto.app.print;

import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;

/**
 * One order of the print list; type is the pay entry code.
 */
@Data
public class AppResultPrintSearch {

    private Long id;

    private String orderNumber;

    private Byte type;

    private Byte status;

    private BigDecimal amount;

    private String storeName;

    private String userName;

    private Date payTime;
}
