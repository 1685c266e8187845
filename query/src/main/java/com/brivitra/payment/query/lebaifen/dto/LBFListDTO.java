/*
 * One row of the LBF order page: a subset of LBFInfoDTO's fields plus the store name, with status
 * given both as a code and as text.
 */
package com.brivitra.payment.query.lebaifen.dto;

import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;

@Data
public class LBFListDTO {

    private Long id;

    private String orderNumber;

    private String storeName;

    private Byte status;

    private String statusText;

    private BigDecimal orderAmount;

    private BigDecimal rate;

    private Integer periods;

    private BigDecimal merchantPoundage;

    private BigDecimal merchantSettlement;

    private Date createTime;
}
