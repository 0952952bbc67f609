package com.yy.mobile.ui.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Formats amounts that are kept in thousandths (the red packet amounts are sent as
 * {@code yuan * 1000}).
 */
public final class NumberFormatUtils {

    private NumberFormatUtils() {
    }

    /**
     * Formats an amount in thousandths as a plain number with at most two decimals and no trailing
     * zeros, e.g. 20500 gives "20.5", 3000 gives "3" and 1234 gives "1.23".
     */
    public static String formatMoney(long thousandths) {
        // DOWN cuts toward zero: 1239 gives "1.23", -1239 gives "-1.23", and the value is never
        // rounded up.
        BigDecimal value = BigDecimal.valueOf(thousandths).divide(BigDecimal.valueOf(1000), 2, RoundingMode.DOWN);
        value = value.stripTrailingZeros();
        // stripTrailingZeros can leave a negative scale, e.g. 10.00 becomes 1E+1. This brings it
        // back to scale 0.
        if (value.scale() < 0) {
            value = value.setScale(0);
        }
        return value.toPlainString();
    }

    /**
     * Rounds a decimal number given as text to {@code scale} decimals with a
     * {@link BigDecimal} rounding mode (4 is half-up), e.g. ("1.25", 1, 4) gives "1.3".
     *
     * @throws NumberFormatException when the text is not a number
     */
    public static String format(String number, int scale, int roundingMode) {
        // RoundingMode.valueOf throws IllegalArgumentException for values outside 0 to 7. Mode 7
        // throws ArithmeticException when rounding is needed.
        return new BigDecimal(number).setScale(scale, RoundingMode.valueOf(roundingMode)).toPlainString();
    }
}
