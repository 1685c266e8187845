/*
 * A plain Lombok @Data holder of authNo, outRequestNo, a BigDecimal amount and a remark; unlike
 * StoredMicroPayCommand, it does not implement Command.
 */
package com.brivitra.payment.application.command;

import lombok.Data;

import java.math.BigDecimal;

/**
 * 资金授权解冻命令，按属性名复制到 UnfreezeAliPayFundAuth
 */
@Data
public class UnfreezeAliPayFundAuthCommand {
    private String authNo;
    private String outRequestNo;
    private BigDecimal amount;
    private String remark;
}
