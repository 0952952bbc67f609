package com.yy.mobile.statistic;

/**
 * Stand-in for the host app's StatisticManager: hands out one statistic object per statistic
 * class (made on first use), which records the marks the plug-in makes.
 */
public class StatisticManager {

    private final java.util.Map<Class<?>, Object> statistics = new java.util.HashMap<>();

    private static final StatisticManager INSTANCE = new StatisticManager();

    public static StatisticManager getInstance() {
        return INSTANCE;
    }

    /** The statistic of class {@code cls}, made on first use. */
    public synchronized <T> T getStatistic(Class<T> cls) {
        Object statistic = statistics.get(cls);
        if (statistic == null) {
            try {
                statistic = cls.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("no statistic " + cls.getName(), e);
            }
            statistics.put(cls, statistic);
        }
        return cls.cast(statistic);
    }
}
