/*
 * Checks that the free-mode speaker component fills its grid from a MicSpeakerListEvent, keeping
 * the order in which the speakers were announced. A free-mode channel is marked joined on the
 * shared channel core, and the component is added to a plain activity. The grid adapter is then
 * read directly.
 */
package com.yy.mobile.ui.mic;

import android.support.v4.app.FragmentActivity;
import android.widget.GridView;
import android.widget.TextView;

import com.duowan.mobile.entlive.HostActivities;
import com.garvato.core.CoreManager;
import com.garvato.core.basechannel.ChannelCoreStandIn;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.media.MicSpeakerInfo;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.MicSpeakerListEvent;
import com.yy.mobile.plugin.pluginunionlive.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.LinkedList;

import static org.junit.Assert.assertEquals;

/** The speakers of a free-mode channel show in the grid as the host announces them. */
@RunWith(RobolectricTestRunner.class)
public class FreeMicSpeakersTest {

    @After
    public void leave() {
        // Closes the activity and leaves the shared channel, so the joined state does not reach
        // other tests.
        HostActivities.closeAll();
        CoreManager.getChannelCore().leaveChannel();
    }

    @Test
    public void announcedSpeakersFillTheGrid() {
        ChannelInfo info = new ChannelInfo();
        info.topSid = 10;
        info.subSid = 11;
        info.channelMode = ChannelInfo.ChannelMode.Free_Mode;
        ((ChannelCoreStandIn) CoreManager.getChannelCore()).setJoined(info);
        FragmentActivity activity = HostActivities.open(FragmentActivity.class);
        MicFreedomSpeakerComponent component = new MicFreedomSpeakerComponent();
        // commitNow makes the component's view exist before the event is posted.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, component).commitNow();

        // No looper idle follows the post, so the grid must be filled by the time post returns.
        EventCenter.getDefault().post(new MicSpeakerListEvent(new LinkedList<>(Arrays.asList(
                new MicSpeakerInfo(1, "alice", "", false), new MicSpeakerInfo(2, "bob", "", true)))));

        GridView grid = component.getView().findViewById(R.id.lv_free_mode_speaker_list);
        assertEquals(2, grid.getAdapter().getCount());
        // Position 1 is the second announced speaker; the view is built through the adapter rather
        // than taken from the laid-out grid.
        TextView name = grid.getAdapter().getView(1, null, grid).findViewById(R.id.tv_text);
        assertEquals("bob", name.getText().toString());
    }
}
