package com.garvato.core.messagequeue;

/**
 * Stand-in for the host app's web broadcast message: a full-channel broadcast shown as a web page
 * (its url and the json data the page gets) for showTime milliseconds.
 */
public class WebBroadcastMessage extends BroadcastMessage {
    public String url;
    public String json;
    /** How long (ms) the page is shown. */
    public int showTime;

    @Override
    public String toString() {
        return "WebBroadcastMessage{url=" + url + ", showTime=" + showTime + "}";
    }
}
