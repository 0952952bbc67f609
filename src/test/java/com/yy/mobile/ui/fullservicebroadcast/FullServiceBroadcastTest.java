/*
 * Checks that server broadcasts reach the banner of DiamondBroadcastViewController. Each test
 * opens a host activity with an empty RelativeLayout as parent, builds the controller on it and
 * binds it to the buses. It then posts an event on PluginBus or EventCenter and advances
 * Robolectric's main looper to run the display and its timeouts. Assertions find text anywhere
 * under the parent, or read the controller's broadcastView visibility. Every test releases and
 * unbinds the controller in a finally block, so a failing assertion still leaves no subscriber
 * behind.
 */
package com.yy.mobile.ui.fullservicebroadcast;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.mobile.entlive.HostActivities;
import com.duowan.mobile.entlive.events.HourRankBCEvent;
import com.duowan.mobile.entlive.events.WeekStarBroadcastNotifyEvent;
import com.duowan.mobile.entlive.events.WeekStarSpannableEvent;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.MobPushEvent;
import com.yy.mobile.plugin.pluginunionlive.PluginBus;
import com.yy.mobile.plugin.pluginunionlive.PluginEntryPoint;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.Disposable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** An hour-rank broadcast from the server goes through the broadcast queue onto the room's banner. */
@RunWith(RobolectricTestRunner.class)
public class FullServiceBroadcastTest {

    /**
     * Closes every activity HostActivities opened, after each test.
     */
    @After
    public void closeHostActivities() {
        HostActivities.closeAll();
    }

    /**
     * Depth-first search for any TextView whose text contains part. Unlike an isShown check it
     * ignores visibility, so it proves only that the text was set somewhere under view.
     */
    private static boolean showsText(View view, String part) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(part)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), part)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void hourRankBroadcastReachesTheBanner() {
        new PluginEntryPoint().start(RuntimeEnvironment.getApplication());
        Activity activity = HostActivities.open(Activity.class);
        RelativeLayout parent = new RelativeLayout(activity);
        activity.setContentView(parent);
        DiamondBroadcastViewController controller = new DiamondBroadcastViewController(activity, parent);
        // Binding subscribes the controller to the event buses; without it the posts below would
        // reach nothing.
        controller.onEventBind();
        try {
            PluginBus.INSTANCE.get().post(new HourRankBCEvent("amy", 5L, 6L, 0L));
            // Runs the main-thread work the post queued, so the banner text is set before the
            // check.
            ShadowLooper.idleMainLooper();
            assertTrue(showsText(parent, "\u3010amy\u3011"));
        } finally {
            controller.release();
            controller.onEventUnBind();
        }
    }

    @Test
    public void starTaskPushStaysShownForItsFourteenSeconds() {
        new PluginEntryPoint().start(RuntimeEnvironment.getApplication());
        Activity activity = HostActivities.open(Activity.class);
        RelativeLayout parent = new RelativeLayout(activity);
        activity.setContentView(parent);
        DiamondBroadcastViewController controller = new DiamondBroadcastViewController(activity, parent);
        controller.onEventBind();
        try {
            // add_percent carries the text the banner must show, checked below as "45%".
            Map<String, String> push = new HashMap<>();
            push.put("type", "6");
            push.put("target_class", "3");
            push.put("add_percent", "45%");
            // Sent on EventCenter rather than PluginBus, so the controller must listen on both.
            EventCenter.getDefault().post(new MobPushEvent(0L, 0L, push, 0L, 0L, 0L, 0L));
            // After 1 s the banner must be visible with "45%"; after a further 14 s, 15 s in all,
            // it must be invisible.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertEquals(View.VISIBLE, controller.broadcastView.getVisibility());
            assertTrue(showsText(parent, "45%"));
            ShadowLooper.idleMainLooper(14, TimeUnit.SECONDS);
            assertEquals(View.INVISIBLE, controller.broadcastView.getVisibility());
        } finally {
            controller.release();
            controller.onEventUnBind();
        }
    }

    @Test
    public void queuedWeekStarBroadcastsEachShowTheirOwnNick() {
        new PluginEntryPoint().start(RuntimeEnvironment.getApplication());
        Activity activity = HostActivities.open(Activity.class);
        RelativeLayout parent = new RelativeLayout(activity);
        activity.setContentView(parent);
        DiamondBroadcastViewController controller = new DiamondBroadcastViewController(activity, parent);
        controller.onEventBind();
        // Collects the text of every WeekStarSpannableEvent the controller emits, in order.
        List<String> shown = new ArrayList<>();
        Disposable d = PluginBus.INSTANCE.get().register(WeekStarSpannableEvent.class, false, true)
                .subscribe(e -> shown.add(e.text.toString()));
        try {
            // The nick "amy$1" must come out literally. If the nick were substituted with
            // String.replaceAll, "$1" would be read as a group reference, and this check would
            // catch that.
            PluginBus.INSTANCE.get().post(new WeekStarBroadcastNotifyEvent(5L, 0L, "amy$1", "",
                    "#nick_name# is the week star", new HashMap<>()));
            PluginBus.INSTANCE.get().post(new WeekStarBroadcastNotifyEvent(5L, 0L, "bob", "",
                    "#nick_name# is the week star", new HashMap<>()));
            // The first idle shows the first broadcast. Advancing 8 s lets it end and the second
            // show, so both texts are recorded in posting order.
            ShadowLooper.idleMainLooper();
            ShadowLooper.idleMainLooper(8, TimeUnit.SECONDS);
            assertEquals(2, shown.size());
            assertEquals("amy$1 is the week star", shown.get(0));
            assertEquals("bob is the week star", shown.get(1));
        } finally {
            // The subscription is disposed before the controller is released, so nothing is
            // collected during teardown.
            d.dispose();
            controller.release();
            controller.onEventUnBind();
        }
    }
}
