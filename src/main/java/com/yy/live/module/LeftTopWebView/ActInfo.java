package com.yy.live.module.LeftTopWebView;

/**
 * One interactive game (act) announced for the top-left corner: its page URL, whether it is on,
 * the JSON data handed to the page, its name (the key of the act) and its display priority.
 */
public class ActInfo {

    /**
     * The fields are public and mutable; update overwrites all five at once.
     */
    public String url;
    public boolean hasActivity;
    /** The act's JSON data, pushed to the page through refreshJSWithData. */
    public String data;
    public String actName;
    public long priority;

    public ActInfo(String url, boolean hasActivity, String data, String actName, long priority) {
        // The constructor and update set the same fields, so a newer broadcast of an act leaves
        // nothing stale.
        update(url, hasActivity, data, actName, priority);
    }

    /** Takes the values of a newer broadcast of the same act. */
    public void update(String url, boolean hasActivity, String data, String actName, long priority) {
        this.url = url;
        this.hasActivity = hasActivity;
        this.data = data;
        this.actName = actName;
        this.priority = priority;
    }

    @Override
    public String toString() {
        // Leaves out data and hasActivity; only the name, url and priority reach the log.
        return "ActInfo{actName=" + actName + ", url=" + url + ", priority=" + priority + "}";
    }
}
