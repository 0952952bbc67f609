package com.yy.mobile.ui.mobilelive.replay.util;

import com.yy.mobile.ui.mobilelive.replay.bean.ReplayUrlInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Turns the replay's record set (one map of fields per play entry, as the live-set-record answer
 * gives it) into the play queue. An entry's keys are the {@link ReplayUrlInfo} field names
 * (playUrl, startTime, endTime, totalTime, duration, playType, title, imageUrl, isListAuth,
 * lastPlayPosition); entries without a playUrl are skipped.
 */
public final class ReplayUrlUtils {

    private ReplayUrlUtils() {
    }

    /** The play queue, each entry carrying the programme id; empty when the list is null. */
    public static List<ReplayUrlInfo> parseReplayUrlInfoList(List<Map<String, String>> list, String progameId) {
        List<ReplayUrlInfo> result = new ArrayList<>();
        // A null list gives an empty queue rather than null.
        if (list == null) {
            return result;
        }
        for (Map<String, String> entry : list) {
            // Null entries and entries whose playUrl is null or empty are skipped, so the queue
            // can be shorter than the input.
            if (entry == null || isEmpty(entry.get("playUrl"))) {
                continue;
            }
            ReplayUrlInfo info = new ReplayUrlInfo();
            info.progameId = progameId;
            // The programme id is also used as the replay id.
            info.replayId = progameId;
            info.playUrl = entry.get("playUrl");
            info.startTime = toLong(entry.get("startTime"), 0);
            info.endTime = toLong(entry.get("endTime"), 0);
            info.totalTime = toLong(entry.get("totalTime"), 0);
            info.duration = toLong(entry.get("duration"), 0);
            // The value is read as a long and cast, so a number outside the int range wraps.
            info.playType = (int) toLong(entry.get("playType"), 0);
            // A missing or unreadable position gives -1, not 0. That keeps "no position" apart
            // from a real position of 0.
            info.lastPlayPosition = toLong(entry.get("lastPlayPosition"), -1);
            info.title = entry.get("title");
            info.imgUrl = entry.get("imageUrl");
            // Only "true", in any case, gives true; null or any other text gives false.
            info.isListAuth = Boolean.parseBoolean(entry.get("isListAuth"));
            result.add(info);
        }
        return result;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    private static long toLong(String s, long fallback) {
        if (isEmpty(s)) {
            return fallback;
        }
        try {
            // Surrounding spaces are trimmed first. Text such as "12.5" or "abc" gives the
            // fallback.
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
