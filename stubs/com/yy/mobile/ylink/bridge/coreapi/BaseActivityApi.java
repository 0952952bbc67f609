package com.yy.mobile.ylink.bridge.coreapi;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the host app's API for activities: the host's login dialog. The host registers an
 * implementation with {@code CoreApiManager}; this stand-in shows nothing and records each
 * request.
 */
public abstract class BaseActivityApi {

    private final List<Activity> loginDialogRequests = new ArrayList<>();

    /** Asks the host to show its login dialog over {@code activity}. */
    public synchronized void showLoginDialog(Activity activity) {
        loginDialogRequests.add(activity);
    }

    /** The activities a login dialog was requested for, oldest first. */
    public synchronized List<Activity> getLoginDialogRequests() {
        return new ArrayList<>(loginDialogRequests);
    }
}
