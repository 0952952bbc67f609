package com.garvato.core.comfunctionnotice;

import android.text.SpannableStringBuilder;

import com.garvato.core.channel.ChannelMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the host app's CommonRevenueMessage: a revenue notice the server describes in
 * JSON (text, how long it shows, its icons and background, and what a tap opens), shown in the
 * revenue marquee with its own layout.
 */
public class CommonRevenueMessage extends ChannelMessage {
    /** Seconds the notice is shown. */
    public long duration;
    /** The route a tap opens, empty for none. */
    public String command;
    public String leftIconUrl;
    public int leftWidth;
    public int leftHeight;
    public String rightIconUrl;
    public int rightWidth;
    public int rightHeight;
    public String bgImage;
    public int bgWidth;
    public int bgHeight;
    /** The server's priority, -1 when it gave none. */
    public int priority = -1;
    /** The statistic the server asks to report on a tap, empty for none. */
    public String statistic;

    /** Statistics reported by {@link #sendEventStatistic()}, as the host would send them. */
    public static final List<String> SENT_STATISTICS = Collections.synchronizedList(new ArrayList<String>());

    /** Gets the built message. */
    public interface BuildListener {
        void onBuilt(CommonRevenueMessage message);
    }

    /**
     * Builds a notice from the server's JSON and hands it to the listener (null for JSON that
     * can't be read).
     */
    public static void build(JSONObject json, BuildListener listener) {
        CommonRevenueMessage message = json == null ? null : fromJson(json);
        if (listener != null) {
            listener.onBuilt(message);
        }
    }

    /** Like {@link #build(JSONObject, BuildListener)}, from the JSON text. */
    public static void build(String json, BuildListener listener) {
        JSONObject object = null;
        try {
            object = json == null ? null : new JSONObject(json);
        } catch (JSONException e) {
            object = null;
        }
        build(object, listener);
    }

    private static CommonRevenueMessage fromJson(JSONObject json) {
        CommonRevenueMessage m = new CommonRevenueMessage();
        m.text = json.optString("text", "");
        m.spannable = new SpannableStringBuilder(m.text);
        m.duration = json.optLong("duration", 0);
        m.command = json.optString("command", "");
        m.leftIconUrl = json.optString("leftIconUrl", "");
        m.leftWidth = json.optInt("leftWidth", 0);
        m.leftHeight = json.optInt("leftHeight", 0);
        m.rightIconUrl = json.optString("rightIconUrl", "");
        m.rightWidth = json.optInt("rightWidth", 0);
        m.rightHeight = json.optInt("rightHeight", 0);
        m.bgImage = json.optString("bgImage", "");
        m.bgWidth = json.optInt("bgWidth", 0);
        m.bgHeight = json.optInt("bgHeight", 0);
        m.priority = json.optInt("priority", -1);
        m.statistic = json.optString("statistic", "");
        return m;
    }

    /**
     * @return the server's priority, or {@code defaultPriority} when it gave none
     */
    public int getPriority(int defaultPriority) {
        return priority < 0 ? defaultPriority : priority;
    }

    /** Reports the tap statistic the server asked for. */
    public void sendEventStatistic() {
        if (statistic != null && !statistic.isEmpty()) {
            SENT_STATISTICS.add(statistic);
        }
    }
}
