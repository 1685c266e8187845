/*
 * Names one pay order by its PayOrderId for a status refresh.
 */
package com.brivitra.payment.application.command;

import com.brivitra.dddbase.application.Command;
import com.brivitra.domain.payment.orderpay.model.PayOrderId;
import lombok.Data;

@Data
public class RefreshCommand implements Command {
    private PayOrderId payOrderId;
}
