/*
 * Lombok bean pairing a configuration id with two account identifier strings.
 */
package com.brivitra.payment.query.profit.dto;

import lombok.Data;

/**
 * 收款账户配置数据传输对象
 */
@Data
public class ProfitPayConfigDto {

    private Long id;
    private String aliUserId;
    private String wxMerchantId;
}
