/*
 * Lombok bean carrying a merchant's settlement configuration; no range check is applied to either
 * integer code here.
 */
package com.brivitra.payment.application.command;

import lombok.Data;

@Data
public class ProfitSettleConfigCommand {
    /**
     * 配置Id
     */
    private Long id;

    /**
     * 商户Id
     */
    private Long merchantId;

    /**
     * 结算方式 0、D+X  1、每周X
     */
    private Integer settleType;

    /**
     * 结算时间
     */
    private String settleTime;

    /**
     * 结算方式 0、小微商户 1、服务商
     */
    private Integer settleMentType;
}
