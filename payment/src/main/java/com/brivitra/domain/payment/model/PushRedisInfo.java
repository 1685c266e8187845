/*
 * Mutable Lombok message for one trade broadcast, with getters and setters for every field.
 */
package com.brivitra.domain.payment.model;

import com.brivitra.domain.shared.model.PayTerminal;
import lombok.Data;

import java.util.Date;

/**
 * A trade broadcast on the Redis channel "push".
 */
@Data
public class PushRedisInfo {

    private Long merchantId;

    private Long merchantUserId;

    private Long storeUserId;

    private Long storeId;

    private String orderNumber;

    /**
     * The amount is kept as text rather than Money.
     */
    private String tradeAmount;

    private Date tradeTime;

    /**
     * A plain String; TradeType.getCode supplies the values PAYMENT and REFUND.
     */
    private String tradeType;

    private Byte type;

    private PayTerminal payTerminal;
}
