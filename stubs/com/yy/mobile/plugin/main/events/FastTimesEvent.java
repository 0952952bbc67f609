package com.yy.mobile.plugin.main.events;

/** Stand-in for the host app's FastTimesEvent. */
public class FastTimesEvent {
    private final int result;
    private final int fastTimes;
    private final int moneyNum;
    private final int costType;
    private final int times;
    private final int count;
    private final int showId;

    public FastTimesEvent(
            int result,
            int fastTimes,
            int moneyNum,
            int costType,
            int times,
            int count,
            int showId) {
        this.result = result;
        this.fastTimes = fastTimes;
        this.moneyNum = moneyNum;
        this.costType = costType;
        this.times = times;
        this.count = count;
        this.showId = showId;
    }

    public int getResult() {
        return result;
    }

    public int getFastTimes() {
        return fastTimes;
    }

    public int getMoneyNum() {
        return moneyNum;
    }

    public int getCostType() {
        return costType;
    }

    public int getTimes() {
        return times;
    }

    public int getCount() {
        return count;
    }

    public int getShowId() {
        return showId;
    }
}
