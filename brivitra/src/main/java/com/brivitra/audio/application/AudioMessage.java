/*
 * Pairs an order number with a message text; both are set together through the all-arguments
 * constructor.
 */
package com.brivitra.audio.application;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * The payload that the cloud speaker receives over MQTT for a paid order.
 */
@Data
@AllArgsConstructor
public class AudioMessage {

    private String orderNumber;

    private String message;
}
