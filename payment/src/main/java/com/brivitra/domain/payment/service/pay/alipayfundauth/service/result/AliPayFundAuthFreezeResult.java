/*
 * Output of a freeze, filled from the new order and the authorisation stored for it; authNo is the
 * platform's authorisation number.
 */
package com.brivitra.domain.payment.service.pay.alipayfundauth.service.result;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;

/**
 * A freeze the platform made: the order created for it and the authorisation.
 */
@Data
public class AliPayFundAuthFreezeResult {

    private Long orderId;

    /**
     * The number to pay or unfreeze the authorisation by (the order's number).
     */
    private String outAuthOrderNumber;

    private String authNo;

    private BigDecimal freezeAmount;

    private Date freezeTime;
}
