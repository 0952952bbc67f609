/*
 * Checks that the free-mic component follows the channel's mode. It must show, with its speaker
 * grid, in a free-mode channel when no mode list is set, and hide once the offered modes leave out
 * free mode. The channel and mode cores come from CoreManager, and the test sets their state
 * directly. A ChannelInfoUpdateEvent and an idle main looper then make the component re-evaluate.
 */
package com.yy.mobile.ui.mic;

import android.support.v4.app.FragmentActivity;

import com.duowan.mobile.entlive.HostActivities;
import com.garvato.core.CoreManager;
import com.garvato.core.basechannel.ChannelCoreStandIn;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.mic.uicore.ChannelModeCore;
import com.garvato.core.mic.uicore.ChannelModeCoreStandIn;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.ChannelInfoUpdateEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The free-mic component shows in a free-mode channel with its speaker grid, and hides when the mode is not offered. */
@RunWith(RobolectricTestRunner.class)
public class FreeMicEntryTest {

    @After
    public void leave() {
        // The cores are shared through CoreManager, so the joined channel and the mode list are
        // reset to keep later tests clean.
        HostActivities.closeAll();
        CoreManager.getChannelCore().leaveChannel();
        ((ChannelModeCoreStandIn) CoreManager.getCore(ChannelModeCore.class)).setChannelModesValue(null);
    }

    @Test
    public void followsFreeModeOfTheChannel() {
        ChannelModeCoreStandIn modes = (ChannelModeCoreStandIn) CoreManager.getCore(ChannelModeCore.class);
        // A null mode list is the first state, in which free mode alone decides that the component
        // shows.
        modes.setChannelModesValue(null);
        ChannelInfo info = new ChannelInfo();
        info.topSid = 30;
        info.subSid = 31;
        info.channelMode = ChannelInfo.ChannelMode.Free_Mode;
        ((ChannelCoreStandIn) CoreManager.getChannelCore()).setJoined(info);
        FragmentActivity activity = HostActivities.open(FragmentActivity.class);
        MicFreedomComponent mic = MicFreedomComponent.newInstance();
        // The component is added and then hidden, so a later visible state can only come from its
        // reaction to the event.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mic).commitNow();
        activity.getSupportFragmentManager().beginTransaction().hide(mic).commitNow();

        EventCenter.getDefault().post(new ChannelInfoUpdateEvent(info));
        // Runs what the event handling posted to the main looper before isHidden is checked.
        shadowOf(getMainLooper()).idle();
        assertFalse("free mode shows the free mic", mic.isHidden());
        // The speaker grid is a child fragment that the component adds under this tag when it
        // shows.
        assertNotNull(mic.getChildFragmentManager().findFragmentByTag("tag_freedom_speaker"));

        // The channel itself is still in free mode; only the offered list now lacks it, and that
        // alone must hide the component.
        modes.setChannelModesValue(new ArrayList<>(Collections.singletonList(ChannelInfo.ChannelMode.MicQueue_Mode)));
        EventCenter.getDefault().post(new ChannelInfoUpdateEvent(info));
        shadowOf(getMainLooper()).idle();
        assertTrue("free mode not offered hides it", mic.isHidden());
    }
}
