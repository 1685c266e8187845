/*
 * Mutable row that links a merchant id to an integer pay channel id, with its signed flag stored
 * as a byte.
 */
package com.brivitra.partner.platform.model;

import lombok.Data;

import java.util.Date;

/**
 * A merchant's application for a pay channel and whether it is signed.
 */
@Data
public class InPayMerchantChannel {

    private Long id;

    private Long merchantId;

    private Integer payChannelId;

    private Byte isSigned;

    private Date createTime;

    private Date updateTime;
}
