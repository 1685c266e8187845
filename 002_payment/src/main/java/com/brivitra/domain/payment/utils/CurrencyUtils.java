package com.brivitra.domain.payment.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Exact money arithmetic; null counts as 0.
 */
public final class CurrencyUtils {

    private static final int FALLBACK_SCALE = 10;

    private CurrencyUtils() {
    }

    public static BigDecimal add(BigDecimal first, BigDecimal second) {
        return orZero(first).add(orZero(second));
    }

    public static BigDecimal minus(BigDecimal first, BigDecimal second) {
        return orZero(first).subtract(orZero(second));
    }

    public static BigDecimal multiply(BigDecimal first, BigDecimal second) {
        return orZero(first).multiply(orZero(second));
    }

    /**
     * Exact where the quotient terminates (1.00 x 6 / 1000 = 0.006), else rounded half up.
     */
    public static BigDecimal divide(BigDecimal dividend, BigDecimal divisor) {
        try {
            return orZero(dividend).divide(divisor);
        } catch (ArithmeticException e) {
            if (divisor.signum() == 0) {
                throw e;
            }
            return orZero(dividend).divide(divisor, FALLBACK_SCALE, RoundingMode.HALF_UP);
        }
    }

    private static BigDecimal orZero(BigDecimal value) {
        return value == null ? BigDecimal.ZERO : value;
    }
}
