/*
 * Carries a callback's success flag and the outside order number.
 */
package com.brivitra.payment.application.command;

import lombok.Data;

@Data
public class LakalapolyCallbackCommand {
    /** T 成功 */
    private String isSuccess;
    private String outOrderNum;
}
