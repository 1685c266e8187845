/*
 * A profit order whose identity fields (order, merchant and store) can be read but have no
 * setters. The split figures and status have setters only and are filled in while the split is
 * worked out. Ratios are held as Float and amounts as BigDecimal.
 */
package com.brivitra.domain.payment.service.pay.profit.model;

import com.brivitra.domain.merchant.model.MerchantId;
import com.brivitra.domain.merchant.model.StoreId;
import com.brivitra.domain.payment.orderpay.model.PayOrderId;
import com.brivitra.domain.payment.profit.model.ProfitOrderId;

import java.math.BigDecimal;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * A paid order waiting to be, or already, shared among store, merchant and guide.
 */
@NoArgsConstructor(access = AccessLevel.PROTECTED)
public class ProfitOrder {

    /**
     * Has no accessor in this class.
     */
    private ProfitOrderId id;

    @Getter
    private PayOrderId orderId;

    @Getter
    private MerchantId merchantId;

    @Getter
    private StoreId storeId;

    @Setter
    private BigDecimal profitTotalAmount;

    @Setter
    private Integer guideFlag;

    @Setter
    private Float guideRatio;

    @Setter
    private BigDecimal guideAmount;

    @Setter
    private String guideName;

    @Setter
    private Float manageRatio;

    @Setter
    private BigDecimal manageAmount;

    @Setter
    private ProfitStatus profitStatus;

    @Setter
    private String profitResult;

    /**
     * Each code is the int stored for the status. The repository's queries pick out PROFITING (0)
     * and PROFIT_FAIL (2).
     */
    public enum ProfitStatus {
        PROFITING(0),
        PROFIT_SUCCESS(1),
        PROFIT_FAIL(2);

        private final int code;

        ProfitStatus(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }
}
