/*
 * Shows LiveRedPacketComponent for a NewUserRedPacketEvent and follows it across a login. Fragment
 * work is posted to the main looper, so the test idles the looper after showing the component and
 * again after logging in. The HomeRewardCore registered in CoreManager records each
 * requestLivePacket call and answers the last one when asked.
 */
package com.yy.mobile.ui.redpacket.newuserpacket;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.duowan.mobile.entlive.HostActivities;
import com.garvato.core.CoreManager;
import com.garvato.core.redpacket.homereward.HomeRewardCore;
import com.garvato.core.redpacket.homereward.HomeRewardCoreStandIn;
import com.garvato.core.redpacket.homereward.protos.HomeRewardProto;
import com.garvato.core.redpacket.homereward.protos.PacketInfo;
import com.garvato.core.redpacket.newuserpacket.event.NewUserRedPacketEvent;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.plugin.pluginunionlive.PluginEntryPoint;
import com.yy.mobile.plugin.pluginunionlive.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A logged-out new user sees the login button; after login the packet is claimed and, once granted, offered as a gift. */
@RunWith(RobolectricTestRunner.class)
public class NewUserLiveRedPacketTest {

    @After
    public void closeHostActivities() {
        HostActivities.closeAll();
    }

    @Test
    public void claimsThePacketAfterLogin() {
        new PluginEntryPoint().start(RuntimeEnvironment.getApplication());
        // Logged out, the component shows the packet's unloginMsg on its login view and sends no
        // claim yet.
        LoginUtil.logout();
        HomeRewardCoreStandIn rewards = new HomeRewardCoreStandIn();
        CoreManager.registerCore(HomeRewardCore.class, rewards);
        FragmentActivity activity = HostActivities.open(FragmentActivity.class);
        PacketInfo packet = new PacketInfo();
        packet.id = 42;
        packet.unloginMsg = "Log in to open";
        LiveRedPacketComponent.showNewinstance(activity, new NewUserRedPacketEvent(true, "", packet, 0));
        // The component is added through the fragment manager, so the looper must run before its
        // view can be found by tag.
        shadowOf(getMainLooper()).idle();
        View view = activity.getSupportFragmentManager().findFragmentByTag("LiveRedPacketComponent").getView();
        assertEquals("Log in to open", ((TextView) view.findViewById(R.id.live_redpacket_login)).getText().toString());

        LoginUtil.login(9L, "newbie", null);
        shadowOf(getMainLooper()).idle();
        // The claim carries the new uid 9, the packet id 42 as a long, and null as its third
        // value.
        assertArrayEquals(new Object[]{9L, 42L, null}, rewards.requestLivePacketCalls.get(0));
        // An empty response is enough for the packet container to turn visible.
        rewards.answerLastRequest(new HomeRewardProto.GetPacketResponse());
        assertEquals(View.VISIBLE, view.findViewById(R.id.live_redpacket_packetcontainer).getVisibility());
        // Logs out again so the next test starts in the same logged-out state this one set up.
        LoginUtil.logout();
    }
}
