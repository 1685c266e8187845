/*
 * Value-equal wrapper of a Long id. It has no public constructor and no setter, so the id is only
 * filled reflectively.
 */
package com.brivitra.domain.payment.alipay.model;

import lombok.AccessLevel;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;

/**
 * The id of an Alipay fund authorisation order.
 */
@Getter
@EqualsAndHashCode
@NoArgsConstructor(access = AccessLevel.PROTECTED)
public class OrderAuthorizationPayId {

    private Long id;
}
