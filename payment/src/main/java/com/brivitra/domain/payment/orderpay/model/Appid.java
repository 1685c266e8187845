/*
 * Immutable value object around an app id string. Equality compares the string, so equal ids work
 * as interchangeable map keys.
 */
package com.brivitra.domain.payment.orderpay.model;

import lombok.AccessLevel;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;

/**
 * The app id under which an open-platform caller placed an order.
 */
@Getter
@EqualsAndHashCode
@NoArgsConstructor(access = AccessLevel.PROTECTED)
public class Appid {

    private String appid;

    public Appid(String appid) {
        this.appid = appid;
    }
}
