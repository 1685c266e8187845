/*
 * Mutable pay-channel row with an integer key, a name and a status.
 */
package com.brivitra.partner.platform.model;

import lombok.Data;

import java.util.Date;

/**
 * A pay channel (the provider route a payment takes).
 */
@Data
public class InPayChannel {

    private Integer id;

    private String name;

    private Byte status;

    private Date createTime;
}
