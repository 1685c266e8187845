/*
 * Plain Lombok @Data holder; type, status and payEntry are kept as Byte codes, and every field,
 * endTime included, stays null until something sets it.
 */
package com.brivinia.partner.platform.model;

import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;

/**
 * A pay or refund transaction of a pay order.
 */
@Data
public class AgentOrderTransaction {

    private Long id;

    private Long orderId;

    private Long payChannelId;

    private Byte payEntry;

    private Byte type;

    private Byte status;

    private BigDecimal amount;

    private Date createTime;

    private Date endTime;

    private Date updateTime;
}
