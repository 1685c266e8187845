/*
 * Lombok bean describing a store's profit-sharing setup, linking profit, merchant and store ids
 * with Float ratios and the payee's account identifiers.
 */
package com.brivitra.payment.query.profit.dto;

import lombok.Data;

/**
 * 门店分账信息数据传输对象
 */
@Data
public class ProfitStoreDto {
    private Long profitId;
    private Long merchantId;
    private Long storeId;
    private String storeName;
    private String storeNo;
    private Integer guideFlag;
    private Float guideRatio;
    private Float manageRatio;
    private String payee;
    private String aliUserId;
    private String personalWechatId;
}
