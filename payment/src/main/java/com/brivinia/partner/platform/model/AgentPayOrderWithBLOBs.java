/*
 * Plain Lombok @Data holder of one pay order with no validation, so the Byte codes in type,
 * payType, payTerminal and status hold whatever the caller sets, and any field may be null.
 */
package com.brivinia.partner.platform.model;

import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;

/**
 * A pay order row. type is the pay entry (0 WeChat, 1 Alipay, 2 bank card, 3 BestPay, 4 LBF,
 * 5 UnionPay QR, 6 member card, 7 cash); status is the pay order status code.
 */
@Data
public class AgentPayOrderWithBLOBs {

    private Long id;

    private String orderNumber;

    private Long agentId;

    private Long merchantId;

    private Long merchantUserId;

    private Long storeUserId;

    private Byte type;

    private Byte payType;

    private Byte payTerminal;

    private Byte status;

    private BigDecimal amount;

    private Long payChannel;

    private String note;

    private Date payTime;

    private Date createTime;

    private Date updateTime;
}
