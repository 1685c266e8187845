/*
 * Extends the aggregated order request with outside and merchant order numbers and a channel
 * description; equality and toString include the parent's fields.
 */
package com.brivitra.payment.application.command;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * 拉卡拉拉创单命令，其创单属性按名复制到 CreateOrderCommand
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class LakalaPolyCreateOrderCommand extends CreateOrderCommand {
    private String outOrderNum;
    private String merOrderNo;
    private String payChlDesc;
}
