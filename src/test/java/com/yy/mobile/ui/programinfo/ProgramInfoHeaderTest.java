/*
 * Hosts a minimal BaseProgramInfoFragment whose abstract hooks do nothing, and feeds it from two
 * buses. It puts an online count into the channel core's map and posts an OnlineCountEvent on the
 * EventCenter, then posts a NickNameEvent on PluginBus. After one main-looper idle the header
 * should show "1234人" and the name "host", and the fragment is removed at the end.
 */
package com.yy.mobile.ui.programinfo;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.duowan.mobile.entlive.HostActivities;
import com.duowan.mobile.entlive.events.NickNameEvent;
import com.garvato.core.CoreError;
import com.garvato.core.CoreManager;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.user.UserInfo;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.OnlineCountEvent;
import com.yy.mobile.plugin.pluginunionlive.PluginBus;
import com.yy.mobile.plugin.pluginunionlive.PluginEntryPoint;
import com.yy.mobile.plugin.pluginunionlive.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.TreeMap;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The programme info header shows the channel's online count and the anchor's name as the buses bring them. */
@RunWith(RobolectricTestRunner.class)
public class ProgramInfoHeaderTest {

    @After
    public void closeHostActivities() {
        HostActivities.closeAll();
    }

    /** The header with its room-kind hooks left empty. */
    public static class Header extends BaseProgramInfoFragment {
        @Override public void onJoinChannelSuccessAbstract(ChannelInfo channelInfo) { }
        @Override public boolean requestSubscribeActionAbstract() { return false; }
        @Override public void onCreateViewAbstract(View mRootView) { }
        @Override public void noRepeatClickAbstract() { }
        @Override public void leaveCurrentChannelAbstract(ChannelInfo channelInfo) { }
        @Override public boolean onShowUnNeedNobleAbstract() { return false; }
        @Override public void onCreateAbstract(Bundle savedInstanceState) { }
        @Override public boolean hideUpdateFollow() { return false; }
        /**
         * Detail user info is ignored here, so in this test the name can only come from the
         * NickNameEvent.
         */
        @Override public void setOnRequestDetailUserInfo(long uid, UserInfo info, boolean fromCache, CoreError error) { }
    }

    @Test
    public void onlineCountAndAnchorNameReachTheHeader() {
        new PluginEntryPoint().start(RuntimeEnvironment.getApplication());
        FragmentActivity activity = HostActivities.open(FragmentActivity.class);
        Header header = new Header();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, header).commitNow();

        // The count is stored under the current sub-channel's id, and the event below carries an
        // empty map, so "1234人" can only come from this map entry.
        long subSid = CoreManager.getChannelCore().getCurrentChannelInfo().subSid;
        CoreManager.getChannelCore().getOnlineCountMap().put(subSid, 1234);
        EventCenter.getDefault().post(new OnlineCountEvent(0, new TreeMap<Long, Integer>()));
        // The nick goes through PluginBus, a separate bus from the EventCenter used for the count.
        PluginBus.INSTANCE.get().post(new NickNameEvent("host"));
        // A single idle delivers the work queued by both posts.
        shadowOf(getMainLooper()).idle();

        assertEquals("1234人", ((TextView) header.getView().findViewById(R.id.tv_online_count)).getText().toString());
        assertEquals("host", ((TextView) header.getView().findViewById(R.id.tv_nick_name)).getText().toString());
        // Removing the fragment synchronously ends its lifecycle before the After hook closes the
        // activity.
        activity.getSupportFragmentManager().beginTransaction().remove(header).commitNow();
    }
}
