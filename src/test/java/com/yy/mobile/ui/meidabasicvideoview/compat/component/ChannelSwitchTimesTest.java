/*
 * Checks that the parameter overlay reports the stages of a channel switch, from the viewer's
 * slide to the first video frame. The test posts the switch events in order on the default bus,
 * with the first-frame event on a separately registered flow bus. It advances the main looper's
 * clock by a known gap between events. It then reads the visible rows of the overlay's container
 * as "label value" strings and checks that each reported time is at least the sum of the gaps
 * before it.
 */
package com.yy.mobile.ui.meidabasicvideoview.compat.component;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.duowan.mobile.basemedia.watchlive.template.container.config.TestParamKind;
import com.duowan.mobile.entlive.LiveRoomTestRoom;
import com.duowan.mobile.entlive.events.ChannelSlideEvent;
import com.garvato.core.channel.ChannelInfo;
import com.yy.android.sniper.api.event.EventApi;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.JoinChannelSuccessEvent;
import com.yy.mobile.plugin.main.events.LeaveChannelEvent;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.sdkwrapper.flowmanagement.event.audience.FirstFrameEvent;
import com.yy.mobile.sdkwrapper.flowmanagement.event.audience.HasVideoStreamEvent;
import com.yy.mobile.util.pref.PrefsManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertTrue;

/** The parameter overlay times a channel switch from the slide to the first frame. */
@RunWith(RobolectricTestRunner.class)
public class ChannelSwitchTimesTest {

    @After
    public void tearDown() {
        // Unregisters the flow bus and turns the preference off again, so the overlay and the test
        // bus do not leak into later tests.
        EventApi.registerPluginBus("FlowRxBus", null);
        PrefsManager.instance().putBoolean("PRE_SETTING_JUMP_TO_CHANNELVIEW", false);
    }

    /**
     * Advances the Robolectric main looper's clock by ms and runs whatever is due, which puts real
     * elapsed time between two posted events.
     */
    private static void after(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /**
     * Returns the part of the first row that starts with the label. If no row has the label, it
     * throws an AssertionError that lists every row that was read.
     */
    private static String text(List<String> rows, String label) {
        for (String row : rows) {
            if (row.startsWith(label)) {
                return row.substring(label.length());
            }
        }
        throw new AssertionError(label + " not shown in " + rows);
    }

    /**
     * Throws NumberFormatException if the text after the label is not a whole number.
     */
    private static long value(List<String> rows, String label) {
        return Long.parseLong(text(rows, label));
    }

    @Test
    public void overlayShowsTheSwitchTimes() {
        // Set before the room is built, so the room sees the preference already on when it starts.
        PrefsManager.instance().putBoolean("PRE_SETTING_JUMP_TO_CHANNELVIEW", true);
        EventCenter flowBus = new EventCenter(); // the host media SDK's flow bus
        // The first-frame event at the end is posted on this bus, not on the default one.
        EventApi.registerPluginBus("FlowRxBus", flowBus);
        LiveRoomTestRoom room = new LiveRoomTestRoom(TestParamKind.class);

        // The gaps after each event add up: slide, 300 ms, leave, 200 ms, join, 100 ms, video
        // stream, 100 ms, first frame.
        EventCenter.getDefault().post(new ChannelSlideEvent("")); // the viewer slides to the next room
        after(300);
        EventCenter.getDefault().post(new LeaveChannelEvent(new ChannelInfo(), 0, false, 0));
        after(200);
        EventCenter.getDefault().post(new JoinChannelSuccessEvent(new ChannelInfo()));
        after(100);
        EventCenter.getDefault().post(new HasVideoStreamEvent());
        after(100);
        flowBus.post(new FirstFrameEvent());
        room.idle();

        List<String> rows = new ArrayList<>();
        // Only visible children count, so a row that the overlay keeps hidden cannot satisfy a
        // label.
        ViewGroup list = room.activity.findViewById(R.id.layout_container);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).getVisibility() == View.VISIBLE) {
                rows.add(((TextView) list.getChildAt(i)).getText().toString());
            }
        }
        long leave = value(rows, "leaveChannelTime :");
        long join = value(rows, "joinchannelTime :");
        // The value holds two numbers joined by a slash, such as "600/700".
        String[] arriveAndFirst = text(rows, "arriveTime/firstFrametime :").split("/");
        // Times are measured from the slide and use ">=" because looper work can add time. With
        // exact timings, leave is 300, join 500, arrive 600 and first frame 700.
        assertTrue(rows.toString(), leave >= 300 && join - leave >= 200);
        assertTrue(rows.toString(), Long.parseLong(arriveAndFirst[0]) - join >= 100);
        assertTrue(rows.toString(), Long.parseLong(arriveAndFirst[1]) - Long.parseLong(arriveAndFirst[0]) >= 100);
        // The total must equal the first-frame time exactly, since both count from the same start.
        assertTrue(rows.toString(), value(rows, "totalTime :") == Long.parseLong(arriveAndFirst[1]));
        room.close();
    }
}
