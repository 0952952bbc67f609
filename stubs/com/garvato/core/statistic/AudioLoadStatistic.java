package com.garvato.core.statistic;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the host app's statistic of the audio load time: records the channels it is started for.
 */
public class AudioLoadStatistic {

    /** The (sid, ssid) pairs it was started for, in order. */
    public final List<long[]> starts = new ArrayList<>();

    /** Starts timing for channel {@code sid}/{@code ssid}. */
    public void start(long sid, long ssid) {
        starts.add(new long[]{sid, ssid});
    }
}
