/*
 * Checks that the host mic seat shows only for an admin of an admin-mode channel, and hides when
 * new channel modes arrive without that mode. The test starts the plugin, logs in, joins a
 * channel, and gives the user the admin role for that channel's ids. It adds the component hidden
 * and lets a channel update reveal it. A mode push on the mode core then hides it with no further
 * channel event.
 */
package com.yy.mobile.ui.mic;

import android.support.v4.app.FragmentActivity;

import com.duowan.mobile.entlive.HostActivities;
import com.garvato.core.CoreManager;
import com.garvato.core.basechannel.ChannelCoreStandIn;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.ChannelLoginUserPowerInfo;
import com.garvato.core.mic.uicore.ChannelModeCore;
import com.garvato.core.mic.uicore.ChannelModeCoreStandIn;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.plugin.main.events.ChannelInfoUpdateEvent;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.pluginunionlive.PluginEntryPoint;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The host mic seat shows for an admin of a host-mode channel, and hides when the server pushes that the mode went. */
@RunWith(RobolectricTestRunner.class)
public class HostMicSeatTest {

    @After
    public void leave() {
        // Closes the activity, leaves the shared channel and logs out, since all three states
        // outlive the test.
        HostActivities.closeAll();
        CoreManager.getChannelCore().leaveChannel();
        LoginUtil.logout();
    }

    @Test
    public void seatFollowsRoleAndChannelModes() {
        new PluginEntryPoint().start(RuntimeEnvironment.getApplication());
        // The uid 5 is the user to whom the admin role below is given.
        LoginUtil.login(5, "admin", null);
        ChannelInfo info = new ChannelInfo();
        info.topSid = 20;
        info.subSid = 21;
        info.channelMode = ChannelInfo.ChannelMode.ADMIN_Mode;
        ChannelCoreStandIn channel = (ChannelCoreStandIn) CoreManager.getChannelCore();
        channel.setJoined(info);
        // The role is given for top and sub channel 20 and 21, the same ids as the joined channel,
        // so it applies to this channel.
        channel.getUserPowerInfo().setRole(20, 21, ChannelLoginUserPowerInfo.ROLE_ADMIN);
        FragmentActivity activity = HostActivities.open(FragmentActivity.class);
        MicAdminComponent seat = new MicAdminComponent();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, seat).commitNow();
        // The seat starts hidden, so it can only become visible through the update below.
        activity.getSupportFragmentManager().beginTransaction().hide(seat).commitNow();

        EventCenter.getDefault().post(new ChannelInfoUpdateEvent(info));
        shadowOf(getMainLooper()).idle();
        assertFalse("an admin in host mode sees the seat", seat.isHidden());

        ((ChannelModeCoreStandIn) CoreManager.getCore(ChannelModeCore.class)).receiveChannelModes(
                new ArrayList<>(Collections.singletonList(ChannelInfo.ChannelMode.Free_Mode)));
        shadowOf(getMainLooper()).idle();
        assertTrue(seat.isHidden());
    }
}
