/*
 * Counts decimal digits of a long by dividing its absolute value by ten until it reaches zero.
 * Zero counts as one digit.
 */
package com.yy.mobile.ui.utils;

/**
 * 求给定数字的位数。
 * 例如:
 * 121 -> 3
 * -121 -> 3
 * 0 -> 1
 */
public class DigitCounter {
    /**
     * 求给定数字的位数。
     */
    public int countDigits(long value) {
        if (value == 0) return 1;
        int count = 0;
        long nowVal = value > 0 ? value : -value;
        while (nowVal > 0) {
            count++;
            nowVal /= 10;
        }
        return count;
    }
}
