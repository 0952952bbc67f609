package com.yy.mobile.ylink.bridge.coreapi;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the host app's API of its basic room functions (room settings and management
 * pages, private chat). The host registers an implementation with {@code CoreApiManager}; this
 * stand-in opens nothing and records each call as {@code name} plus arguments.
 */
public abstract class BasicFunctionApi {

    private final List<Object[]> calls = new ArrayList<>();
    private volatile boolean inLiveComponentDataHolder;

    /** Tells the host whether the live component's data holder is in use. */
    public void setIsInLiveComponentDataHolder(boolean inHolder) {
        inLiveComponentDataHolder = inHolder;
    }

    public boolean isInLiveComponentDataHolder() {
        return inLiveComponentDataHolder;
    }

    /** Opens the private chat page. */
    public void toMyChatActivity(Activity activity, boolean fromChannel, long topSid, long subSid) {
        record("toMyChatActivity", activity, fromChannel, topSid, subSid);
    }

    /** Opens the room settings page of channel {@code topSid}/{@code subSid}. */
    public void navToLiveRoomSetting(Activity activity, long topSid, long subSid) {
        record("navToLiveRoomSetting", activity, topSid, subSid);
    }

    /** Opens the room management page of channel {@code topSid}/{@code subSid}. */
    public void navToLiveRoomManage(Activity activity, long topSid, long subSid) {
        record("navToLiveRoomManage", activity, topSid, subSid);
    }

    /** The calls recorded so far, oldest first: the member name, then its arguments. */
    public synchronized List<Object[]> getCalls() {
        return new ArrayList<>(calls);
    }

    private synchronized void record(Object... call) {
        calls.add(call);
    }
}
