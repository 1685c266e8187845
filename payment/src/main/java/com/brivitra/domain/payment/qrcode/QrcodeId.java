/*
 * Immutable wrapper of a QR code's Long id with value equality, so new QrcodeId(0L) equals any
 * other zero id.
 */
package com.brivitra.domain.payment.qrcode;

import lombok.AccessLevel;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;

/**
 * Id of a payment QR code; 0 means "no QR code".
 */
@Getter
@EqualsAndHashCode
@NoArgsConstructor(access = AccessLevel.PROTECTED)
public class QrcodeId {

    private Long id;

    public QrcodeId(Long id) {
        this.id = id;
    }
}
