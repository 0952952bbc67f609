package com.yy.mobile.ui.turntable.bigwinner.event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * A page of big-winner history (type 0: all rounds, 1: the user's own). Each record maps
 * "winnerpos", "winnernickname", "winnerscore", "time" (age in seconds) and, per seat "1" to "9",
 * the avatar url and "&lt;seat&gt;_score".
 */
public class WinnerHistoryEvent {
    private final int type;
    private final List<Map<String, String>> historyList;

    public WinnerHistoryEvent(int type, List<Map<String, String>> historyList) {
        this.type = type;
        // The list is copied and read-only, and empty for null. The record maps inside it are not
        // copied. The type is kept so a page can be matched to its query.
        this.historyList = historyList == null ? Collections.<Map<String, String>>emptyList()
                : Collections.unmodifiableList(new ArrayList<>(historyList));
    }

    public int getType() {
        return type;
    }

    public List<Map<String, String>> getHistoryList() {
        return historyList;
    }
}
