/*
 * Mutable row with Lombok accessors for an open-platform application and its status.
 */
package com.brivitra.partner.platform.model;

import lombok.Data;

import java.util.Date;

/**
 * An open-platform application; key is its signing secret.
 */
@Data
public class InOpenApplication {

    private Long id;

    private String appId;

    private String key;

    private String name;

    private Byte status;

    private Date createTime;
}
