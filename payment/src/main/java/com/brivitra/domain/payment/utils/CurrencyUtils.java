/*
 * Every operation replaces null operands with zero and scales the result through fen, except
 * divide, which rounds inside the division itself.
 */
package com.brivitra.domain.payment.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Money arithmetic to the fen: every result has 2 places, rounded half up; null counts as 0.
 */
public final class CurrencyUtils {

    private CurrencyUtils() {
    }

    public static BigDecimal add(BigDecimal first, BigDecimal second) {
        return fen(orZero(first).add(orZero(second)));
    }

    public static BigDecimal minus(BigDecimal first, BigDecimal second) {
        return fen(orZero(first).subtract(orZero(second)));
    }

    public static BigDecimal multiply(BigDecimal first, BigDecimal second) {
        // For example, 1.005 times 1 is 1.005, which fen rounds half up to 1.01.
        return fen(orZero(first).multiply(orZero(second)));
    }

    public static BigDecimal divide(BigDecimal dividend, BigDecimal divisor) {
        // Only the dividend defaults to zero: a null divisor throws NullPointerException and a
        // zero divisor throws ArithmeticException. 10 divided by 3 gives 3.33.
        return orZero(dividend).divide(divisor, 2, RoundingMode.HALF_UP);
    }

    private static BigDecimal fen(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP);
    }

    private static BigDecimal orZero(BigDecimal value) {
        return value == null ? BigDecimal.ZERO : value;
    }
}
