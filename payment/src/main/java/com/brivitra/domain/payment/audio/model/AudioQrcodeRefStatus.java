/*
 * Each constant carries the byte code stored for it: 0 disables announcements and 1 enables them.
 */
package com.brivitra.domain.payment.audio.model;

/**
 * Whether a cloud speaker bound to a QR code announces payments.
 */
public enum AudioQrcodeRefStatus {
    DISABLE((byte) 0),
    ENABLE((byte) 1);

    public final Byte value;

    AudioQrcodeRefStatus(Byte value) {
        this.value = value;
    }
}
