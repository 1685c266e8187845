/*
 * Lombok data holder shaped like the Lakala callback. isSuccess is text, so "T" must be compared
 * as a string.
 */
package com.brivitra.domain.payment.mybank.model;

import lombok.Data;

/**
 * MyBank's notice of a pay result: isSuccess "T" means the buyer paid. Filled from the callback
 * command by property name.
 */
@Data
public class MyBankCallbackConfirm {

    private String isSuccess;

    private String outOrderNum;
}
