/*
 * Lombok data holder for the guide platform's reply, carrying the guide's and operator's details
 * when the payer is in a group.
 */
package com.brivitra.domain.payment.service.pay.profit.entity;

import lombok.Data;

/**
 * The guide platform's answer to a TeamUserRequest. A reply without "success" counts as failed.
 */
@Data
public class TeamUserResponse {

    private boolean success;

    private String code;

    private String username;

    private String guideName;

    private String operatorId;

    private String distributorId;

    /**
     * For a primitive boolean, Lombok names its getter isSuccess, so this adds getSuccess next to
     * it. The primitive's default of false is why a reply without the field reads as failed.
     */
    public boolean getSuccess() {
        return success;
    }
}
