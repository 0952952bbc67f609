/*
 * Reports whether the digit count of the value passed in differs from that of the previous call's
 * value, using DigitCounter and ignoring sign. The first call only stores the value and returns
 * true.
 */
package com.yy.mobile.ui.utils;

/**
 * 检测某个数字的位数是否发生变化, 如果本次数字和上一次数字的位数发生变化, 则返回true, 否则返回false。
 */
public class DigitChangeDetector {
    private DigitCounter digitCounter = new DigitCounter();

    private boolean hasValue;//是否记录上一个数字
    private long lastValue;//上一个数字

    /**
     * 返回当前数字位数与之前数字位数是否不同, 首次调用返回true
     * @param value  当前数字
     * @return boolean
     */
    public boolean hasDigitCountChanged(long value) {
        if (!hasValue) {
            lastValue = value;
            hasValue = true;
            return true;
        } else {
            int lastCount = digitCounter.countDigits(lastValue);
            int nowCount = digitCounter.countDigits(value);
            // The stored value is replaced on every call. So 99 then 100 gives true (2 vs 3), 100
            // then 500 gives false, and -5 then 5 gives false.
            lastValue = value;
            if (lastCount != nowCount) {
                return true;
            }
        }
        return false;
    }
}
