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
        BigDecimal value = BigDecimal.valueOf(thousandths).divide(BigDecimal.valueOf(1000), 2, RoundingMode.DOWN);
        value = value.stripTrailingZeros();
        if (value.scale() < 0) {
            value = value.setScale(0);
        }
        return value.toPlainString();
    }
}
