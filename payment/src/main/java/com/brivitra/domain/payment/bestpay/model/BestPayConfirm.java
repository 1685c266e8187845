/*
 * Lombok data holder whose lowercase field names must match the callback's property names for
 * binding to fill them.
 */
package com.brivitra.domain.payment.bestpay.model;

import lombok.Data;

/**
 * BestPay's notice of a pay result. Filled from the callback command by property name.
 */
@Data
public class BestPayConfirm {

    private String orderseq;

    private String orderreqtranseq;

    private String webSocketId;
}
