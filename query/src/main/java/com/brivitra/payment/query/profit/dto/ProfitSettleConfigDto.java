/*
 * Lombok bean holding one merchant's settlement configuration; settleTime stays an unparsed
 * string, not a date.
 */
package com.brivitra.payment.query.profit.dto;

import lombok.Data;

/**
 * 结算配置数据传输对象
 */
@Data
public class ProfitSettleConfigDto {

    private Long id;
    private Long merchantId;
    private Integer settleType;
    private String settleTime;
    private Integer settleMentType;
}
