/*
 * Flat row of the order export, with BigDecimal amount and rate; status is only a raw byte code
 * here, with no text beside it as the list and info rows have.
 */
package com.brivitra.payment.query.lebaifen.dto;

import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;

/**
 * One export row; createTime is the pay time, userName the cashier.
 */
@Data
public class LBFExportDTO {

    private String orderNumber;

    private String storeName;

    private String userName;

    private String qrCodeName;

    private BigDecimal orderAmount;

    private BigDecimal rate;

    private Integer periods;

    private Date createTime;

    private Byte status;
}
