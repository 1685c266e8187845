/*
 * Read-only view of a speaker binding. No constructor sets its fields, so they are only filled
 * reflectively.
 */
package com.brivitra.domain.payment.model.audio;

import com.brivitra.domain.payment.audio.model.AudioQrcodeRefStatus;
import lombok.AccessLevel;
import lombok.Getter;
import lombok.NoArgsConstructor;

/**
 * The cloud speaker bound to a QR code, reached on its MQTT topic.
 */
@Getter
@NoArgsConstructor(access = AccessLevel.PROTECTED)
public class AudioQrcodeRef {

    /**
     * An enum rather than a raw byte; DISABLE means payments are not announced.
     */
    private AudioQrcodeRefStatus status;

    private String mqSecondTopic;
}
