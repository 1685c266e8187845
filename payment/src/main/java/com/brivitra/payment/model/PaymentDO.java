/*
 * Holds one payment configuration row with Lombok-generated accessors; payEntry and status are raw
 * byte codes that this class never checks.
 */
package com.brivitra.payment.model;

import lombok.Data;

import java.util.Date;

/**
 * One configured payment: the pay entry it serves and the channel that handles it.
 */
@Data
public class PaymentDO {

    private Long id;

    private String name;

    private Byte payEntry;

    private Long payChannelId;

    private Byte status;

    private Date createTime;

    private Date updateTime;
}
