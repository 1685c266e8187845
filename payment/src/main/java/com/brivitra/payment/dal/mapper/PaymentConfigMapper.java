/*
 * Loads the payment configuration as a list of PaymentDO, taking no arguments.
 */
package com.brivitra.payment.dal.mapper;

import com.brivitra.payment.model.PaymentDO;

import java.util.List;

public interface PaymentConfigMapper {

    List<PaymentDO> loadPaymentConfig();
}
