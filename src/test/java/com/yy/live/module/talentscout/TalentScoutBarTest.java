/*
 * Puts a TalentScoutController into a host activity, with the plug-in started and top mic 7 set,
 * then feeds it TalentScoutInfoEvents on PluginBus. An event with action 1 adds the bar as the
 * root's one child and shows the red-diamond count. An event with action 0, or a LeaveChannelEvent
 * on EventCenter, removes the bar. The countdown runs on the main looper, so the tests advance its
 * clock by hand through Robolectric's shadow looper, either to let ticks fire or to show that they
 * no longer bring the bar back.
 */
package com.yy.live.module.talentscout;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.mobile.entlive.HostActivities;
import com.duowan.mobile.entlive.events.TalentScoutInfoEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.basechannel.ChannelCoreStandIn;
import com.garvato.core.channel.ChannelInfo;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.LeaveChannelEvent;
import com.garvato.core.talentscout.TalentScoutInfo;
import com.yy.mobile.plugin.pluginunionlive.PluginBus;
import com.yy.mobile.plugin.pluginunionlive.PluginEntryPoint;
import com.yy.mobile.plugin.pluginunionlive.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The talent-scout bar shows the red diamonds and counts down; the end of the activity removes it. */
@RunWith(RobolectricTestRunner.class)
public class TalentScoutBarTest {

    @After
    public void closeHostActivities() {
        HostActivities.closeAll();
    }

    /**
     * Packs the three fields the tests vary into a TalentScoutInfoEvent: action chooses between
     * showing and ending, diamonds is the count the bar shows, and countdown is the timer's start
     * value.
     */
    private static TalentScoutInfoEvent info(int action, long diamonds, int countdown) {
        TalentScoutInfo info = new TalentScoutInfo();
        info.action = action;
        info.redDiamondNum = diamonds;
        info.countdown = countdown;
        return new TalentScoutInfoEvent(info);
    }

    /** Starts the plug-in and puts the talent-scout bar of top mic 7 into a host activity. */
    private static TalentScoutController openBar() {
        new PluginEntryPoint().start(RuntimeEnvironment.getApplication());
        ((ChannelCoreStandIn) CoreManager.getChannelCore()).setCurrentTopMicId(7L);
        FragmentActivity activity = HostActivities.open(FragmentActivity.class);
        RelativeLayout container = new RelativeLayout(activity);
        activity.setContentView(container);
        TalentScoutController controller = new TalentScoutController();
        // attach comes before create, which builds the controller's views into the given
        // container.
        controller.attach(activity);
        controller.create(null, container);
        return controller;
    }

    @Test
    public void showsDiamondsThenRemovesBarWhenActivityEnds() {
        TalentScoutController controller = openBar();
        ViewGroup root = (ViewGroup) controller.getView();

        PluginBus.INSTANCE.get().post(info(1, 12, 65));
        // With action 1 the bar is already there at this check; no looper idle comes first.
        assertEquals(1, root.getChildCount());
        assertEquals("12", ((TextView) root.findViewById(R.id.red_diamond_num)).getText().toString());
        // Two seconds of ticks on a countdown of 65 still leave the bar in place.
        shadowOf(getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertEquals(1, root.getChildCount());

        // Action 0 ends the activity, and the looper is idled so that any posted removal runs
        // before the check.
        PluginBus.INSTANCE.get().post(info(0, 0, 0));
        shadowOf(getMainLooper()).idle();
        assertEquals(0, root.getChildCount());
        controller.destroy();
    }

    @Test
    public void leavingTheChannelStopsTheCountdownAndRemovesTheBar() {
        TalentScoutController controller = openBar();
        ViewGroup root = (ViewGroup) controller.getView();

        PluginBus.INSTANCE.get().post(info(1, 12, 65));
        // Half a second in, the countdown is between ticks when the channel is left.
        shadowOf(getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
        EventCenter.getDefault().post(new LeaveChannelEvent(new ChannelInfo(), 0, false, 0));
        shadowOf(getMainLooper()).idleFor(3, TimeUnit.SECONDS); // the next ticks would have come
        // Three more seconds pass and the root is still empty, so the bar stays removed after
        // leaving the channel.
        assertEquals(0, root.getChildCount());
        controller.destroy();
    }
}
