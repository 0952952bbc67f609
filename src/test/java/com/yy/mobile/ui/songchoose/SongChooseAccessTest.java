/*
 * Checks that SongChooseAccess hands its view to the plug-in action registered under
 * SongChooseAccess.VIEW_TAG, sending one Intent per lifecycle step with the step's name and
 * parameters as extras. The action has to be registered before any call on the access so it
 * records every step. The recorded order of intents shows the order of the calls.
 */
package com.yy.mobile.ui.songchoose;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.duowan.mobile.entlive.HostActivities;
import com.yy.android.small.Small;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;

/** The song chooser entry asks the song plug-in to fill its view and tells it of the view's life. */
@RunWith(RobolectricTestRunner.class)
public class SongChooseAccessTest {

    /**
     * Closes the activity opened for the test, whatever the outcome.
     */
    @After
    public void closeHostActivities() {
        HostActivities.closeAll();
    }

    @Test
    public void songPluginGetsItsSeatViewAndLifecycle() {
        List<Intent> intents = new ArrayList<>();
        List<ViewGroup> containers = new ArrayList<>();
        // Keeps each intent and container the access passes, in arrival order.
        Small.registerAction(SongChooseAccess.VIEW_TAG, (intent, context, container) -> {
            intents.add(intent);
            containers.add(container);
        });
        FragmentActivity activity = HostActivities.open(FragmentActivity.class);
        RelativeLayout root = new RelativeLayout(activity);
        activity.setContentView(root);
        SongChooseAccess access = new SongChooseAccess(SongChooseAccess.SEAT_TYPE_SECOND);
        access.attach(activity);
        access.create(null, root);
        access.orientationChanged(false);
        access.destroy();

        // Four calls on the access reach the action three times.
        assertEquals(3, intents.size());
        // SEAT_TYPE_SECOND arrives as 2 under SONG_CHOOSE_SEAT_LIVE_TYPE in the first intent's
        // params bundle.
        assertEquals(2, intents.get(0).getBundleExtra("VIEW_LIFE_FUNCTION_PARAMS").getInt("SONG_CHOOSE_SEAT_LIVE_TYPE"));
        assertNotNull(containers.get(0));
        // The plug-in gets a container of its own, not the root passed to create.
        assertNotSame(root, containers.get(0));
        assertEquals("onOrientationChanged", intents.get(1).getStringExtra("VIEW_LIFE_FUNCTION_NAME_KET"));
        assertEquals("onDestroy", intents.get(2).getStringExtra("VIEW_LIFE_FUNCTION_NAME_KET"));
    }
}
