/*
 * Lombok data holder. isSuccess is a String field here, so its getter is getIsSuccess and returns
 * text, not a boolean.
 */
package com.brivitra.domain.payment.lakalaploy.model;

import lombok.Data;

/**
 * Lakala's notice of a pay result: isSuccess "T" means the buyer paid. Filled from the callback
 * command by property name.
 */
@Data
public class LakalapolyCallbackConfirm {

    private String isSuccess;

    private String outOrderNum;
}
