/*
 * Tests value against the range (minLimit, maxLimit]: isInRange(1, 1, 5) is false and isInRange(1,
 * 5, 5) is true.
 */
package com.yy.mobile.ui.utils;

public class RangeUtils {

    /**
     * 取数是否在区间 (minLimit, maxLimit] 内。
     */
    public static boolean isInRange(int minLimit, int value, int maxLimit){
        if(minLimit < value && value <= maxLimit){
            return true;
        }
        return false;
    }

}
