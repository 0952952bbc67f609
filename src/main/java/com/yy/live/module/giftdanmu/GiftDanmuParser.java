package com.yy.live.module.giftdanmu;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads what a gift danmu carries with it: the channels it points at, a JSON object
 * {@code {"topSid":1,"subSid":2}} or an array of them.
 */
public final class GiftDanmuParser {

    private GiftDanmuParser() {
    }

    /**
     * A channel that a danmu points at.
     */
    public static class ChannelInfo {
        public long topSid;
        public long subSid;

        public ChannelInfo(long topSid, long subSid) {
            this.topSid = topSid;
            this.subSid = subSid;
        }
    }

    /**
     * @return the channels in the data, in order; empty for data without any
     * @throws org.json.JSONException when the data is not JSON
     */
    public static List<ChannelInfo> parseChannelInfo(String metaData) throws org.json.JSONException {
        List<ChannelInfo> result = new ArrayList<>();
        if (metaData == null) {
            return result;
        }
        // Leading spaces are trimmed so the first character decides array or object; any other
        // start, or blank data, gives an empty list.
        String trimmed = metaData.trim();
        if (trimmed.startsWith("[")) {
            JSONArray array = new JSONArray(trimmed);
            for (int i = 0; i < array.length(); i++) {
                // Entries that are not objects are skipped, so one odd entry does not fail the
                // whole array.
                JSONObject object = array.optJSONObject(i);
                if (object != null) {
                    result.add(read(object));
                }
            }
        } else if (trimmed.startsWith("{")) {
            result.add(read(new JSONObject(trimmed)));
        }
        return result;
    }

    private static ChannelInfo read(JSONObject object) {
        // A missing key reads as 0: {"topSid":1} gives the channel 1/0.
        return new ChannelInfo(object.optLong("topSid"), object.optLong("subSid"));
    }
}
