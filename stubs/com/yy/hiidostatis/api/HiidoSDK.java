package com.yy.hiidostatis.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the host app's statistics SDK entry point. Events that the plug-in
 * reports are recorded (nothing is sent anywhere); the device id is what the host set.
 */
public class HiidoSDK {

    private static final HiidoSDK INSTANCE = new HiidoSDK();

    /** Reported "times" events: {uid, pageId, eventId}. */
    private final List<Object[]> timesEvents = new ArrayList<>();
    private String hdid;

    /** The SDK's single instance. */
    public static HiidoSDK aefd() {
        return INSTANCE;
    }

    /** Records a counted event of a page for a user. */
    public void aegj(long uid, String pageId, String eventId) {
        timesEvents.add(new Object[]{uid, pageId, eventId});
    }

    /** The device id the host set, or null. */
    public String getHdid(Context context) {
        return hdid;
    }

    /** Stores the device id (the host's side). */
    public void setHdid(String hdid) {
        this.hdid = hdid;
    }

    public List<Object[]> getTimesEvents() {
        return timesEvents;
    }
}
