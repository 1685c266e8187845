/*
 * Lombok data holder naming the merchant, the applet type and the user to check.
 */
package com.brivitra.domain.payment.service.pay.profit.entity;

import lombok.Data;

/**
 * Asks the guide platform whether a payer belongs to a tour group (JSON body).
 */
@Data
public class TeamUserRequest {

    private Long facePaymentMerchantId;

    private String appletType;

    private String userId;
}
