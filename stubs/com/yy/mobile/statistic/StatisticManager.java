package com.yy.mobile.statistic;

/**
 * Stand-in for the host app's StatisticManager.
 */
public class StatisticManager {

    private static final StatisticManager INSTANCE = new StatisticManager();

    public static StatisticManager getInstance() {
        return INSTANCE;
    }
}
