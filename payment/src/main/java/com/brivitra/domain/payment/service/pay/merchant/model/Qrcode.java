/*
 * Read-only QR code row as QrcodeRepository loads it. Lombok gives getters only, and the protected
 * no-arg constructor leaves building it to the mapper.
 */
package com.brivitra.domain.payment.service.pay.merchant.model;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.NoArgsConstructor;

/**
 * A payment QR code placed in a store. The ids are plain values; storeId and storeUserId may be null.
 */
@Getter
@NoArgsConstructor(access = AccessLevel.PROTECTED)
public class Qrcode {

    private Long id;

    private Long merchantId;

    private Long storeId;

    private Long storeUserId;
}
