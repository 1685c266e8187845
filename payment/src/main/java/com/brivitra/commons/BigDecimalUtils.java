/*
 * Adds two nullable Double amounts through BigDecimal so that the decimal values sum as they are
 * written.
 */
package com.brivitra.commons;

import java.math.BigDecimal;

public final class BigDecimalUtils {

    private BigDecimalUtils() {
    }

    /**
     * Exact decimal sum of two amounts; null counts as 0.
     */
    public static double add(Double first, Double second) {
        // BigDecimal.valueOf goes through Double.toString, so 0.1 plus 0.2 gives 0.3 instead of
        // the 0.30000000000000004 of plain double addition; null plus 1.5 gives 1.5.
        return toDecimal(first).add(toDecimal(second)).doubleValue();
    }

    private static BigDecimal toDecimal(Double value) {
        return value == null ? BigDecimal.ZERO : BigDecimal.valueOf(value);
    }
}
