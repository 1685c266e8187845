/*
 * Mutable row that pairs a merchant id with its BestPay number, key and signing status byte.
 */
package com.brivitra.partner.platform.model;

import lombok.Data;

import java.util.Date;

/**
 * A merchant's BestPay signing: the BestPay merchant number and key it pays with.
 */
@Data
public class InSignBestMerchant {

    private Long id;

    private Long merchantId;

    private String merchantNumber;

    private String merchantKey;

    private Byte signStatus;

    private Date createTime;
}
