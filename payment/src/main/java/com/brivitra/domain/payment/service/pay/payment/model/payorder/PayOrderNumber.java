/*
 * Wraps an order number string, and equality goes by that string, so two instances holding the
 * same number are equal. createOrderNumber ignores the instance's own number and builds a new one
 * through timeAndDigits.
 */
package com.brivitra.domain.payment.service.pay.payment.model.payorder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ThreadLocalRandom;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;

/**
 * The order number shown to merchants and sent to payment providers.
 */
@Getter
@EqualsAndHashCode
@NoArgsConstructor
public class PayOrderNumber {

    private String orderNumber;

    public PayOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    /**
     * @return a fresh number: the current time as yyyyMMddHHmmss followed by 10 random digits
     */
    public PayOrderNumber createOrderNumber() {
        return new PayOrderNumber(timeAndDigits());
    }

    /**
     * Always 24 characters: 14 from the local clock (for example 20240105093012) and then ten
     * digits from 0 to 9. A fresh SimpleDateFormat is made on each call because that class is not
     * thread-safe. Numbers made in the same second differ only in their random digits.
     */
    static String timeAndDigits() {
        StringBuilder number = new StringBuilder(new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
        ThreadLocalRandom random = ThreadLocalRandom.current();
        for (int i = 0; i < 10; i++) {
            number.append(random.nextInt(10));
        }
        return number.toString();
    }
}
