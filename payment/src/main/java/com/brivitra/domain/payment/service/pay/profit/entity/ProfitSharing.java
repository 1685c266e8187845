/*
 * Lombok data holder bundling what one split needs: the merchant and order ids, the trade number,
 * the total to share, the receivers and the ProfitOrder the split is made for.
 */
package com.brivitra.domain.payment.service.pay.profit.entity;

import com.brivitra.domain.payment.service.pay.profit.model.ProfitOrder;

import java.math.BigDecimal;
import java.util.List;

import lombok.Data;

/**
 * A split of one paid order among its receivers, sent to the provider that took the payment.
 */
@Data
public class ProfitSharing {

    private Long merchantId;

    private Long orderId;

    private String tradeNo;

    private BigDecimal profitTotalAmount;

    private List<ProfitReceiver> receivers;

    private ProfitOrder profitOrder;
}
