package com.duowan.mobile.entlive;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * The activities a test opens to hold the room's parts: opened as the host opens an activity, and
 * closed at the test's end as the host closes it (paused, stopped, destroyed), so that the parts'
 * own teardown stops their timed and background work before the next test.
 */
public final class HostActivities {

    /**
     * Static, so it outlives a single test until closeAll empties it.
     */
    private static final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    private HostActivities() {
    }

    public static <A extends Activity> A open(Class<A> type) {
        return open(type, null);
    }

    public static <A extends Activity> A open(Class<A> type, Intent intent) {
        ActivityController<A> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** Closes, newest first, the activities that this test opened and that are still open. */
    public static void closeAll() {
        // Newest first, so an activity opened on top of another closes before the one beneath it.
        for (int i = opened.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = opened.get(i);
            Activity activity = controller.get();
            // Only activities of the current application that are not yet destroyed are closed.
            // Others are skipped but still cleared from the list.
            if (activity.getApplication() == RuntimeEnvironment.getApplication() && !activity.isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        opened.clear();
    }
}
