package com.yy.mobile.yyapi.event;

/**
 * A pair of two boolean flags.
 */
public class FlagPair {

    /**
     * first  flag
     */
    public boolean firstFlag;

    /**
     * second flag
     */
    public boolean secondFlag;

    /**
     * only pass in first flag,
     * second flag stays {@code false}
     * @param first value of first flag
     */
    public FlagPair(boolean first) {
        // secondFlag is not assigned here, so it keeps the default false.
        this.firstFlag = first;

    }

    /**
     * @param first  value of first flag
     * @param second value of second flag
     */
    public FlagPair(boolean first, boolean second) {
        this.firstFlag = first;
        this.secondFlag = second;
    }

    /**
     * set secondFlag parameter
     *
     * @param secondFlagParam value of second flag
     */
    public void setSecondFlag(boolean secondFlagParam) {
        // No setter exists for firstFlag; it is changed only through the public field.
        secondFlag = secondFlagParam;
    }
}
