/*
 * Mutable row for a store's named ticket qrcode URL, with a status.
 */
package com.brivitra.payment.dal.model;

import lombok.Data;

import java.util.Date;

/**
 * A ticket qrcode of a merchant.
 */
@Data
public class TicketQrcode {

    private Long id;

    private Long merchantId;

    private Long storeId;

    private String name;

    private String url;

    private Byte status;

    private Date createTime;
}
