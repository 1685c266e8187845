package com.brivitra.domain.payment.service.config;

import org.springframework.stereotype.Component;

/**
 * Settings of the Lakala channel of the payment platform; the callers read none of them yet.
 */
@Component
public class LakalaPolyConfig {
}
