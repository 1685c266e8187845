/*
 * A plain Lombok holder; isSigned is a Byte, so it can also be null when unset.
 */
package com.brivitra.payment.query.apply.dto;

import lombok.Data;

/**
 * A pay channel and the merchant's signing state on it; isSigned -1 means not applied for yet.
 */
@Data
public class ApplyPayChannelDTO {

    private Integer id;

    private String name;

    private Byte isSigned;
}
