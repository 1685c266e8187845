/*
 * Value object around a pay order's Long id, with value equality and a toString that shows the id,
 * as in PayOrderId(id=42).
 */
package com.brivitra.domain.payment.orderpay.model;

import lombok.AccessLevel;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Getter
@EqualsAndHashCode
@ToString
@NoArgsConstructor(access = AccessLevel.PROTECTED)
public class PayOrderId {

    private Long id;

    public PayOrderId(Long id) {
        this.id = id;
    }
}
