/*
 * Puts OnlineAudienceComponent into a slot inside a RelativeLayout in a joined channel, hands
 * AudienceUiCore a list view and checks that it lands in the strip. A swipe-tip preference is set
 * before the component is made. PreLeaveChannelEvent(true) on PluginBus must then leave the
 * channel and finish the activity.
 */
package com.yy.mobile.ui.audience;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.mobile.entlive.HostActivities;
import com.duowan.mobile.entlive.events.PreLeaveChannelEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.basechannel.ChannelCoreStandIn;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.ChannelState;
import com.yy.mobile.plugin.pluginunionlive.PluginBus;
import com.yy.mobile.plugin.pluginunionlive.PluginEntryPoint;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.audience.uicore.AudienceUiCore;
import com.yy.mobile.util.pref.PrefsManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The audience list's view lands in the online-audience strip; leaving without a follow prompt exits. */
@RunWith(RobolectricTestRunner.class)
public class OnlineAudienceTest {

    @After
    public void closeHostActivities() {
        HostActivities.closeAll();
    }

    @Test
    public void listViewLandsInStripAndLeaveExitsChannel() {
        new PluginEntryPoint().start(RuntimeEnvironment.getApplication());
        ChannelInfo info = new ChannelInfo();
        info.topSid = 40;
        info.subSid = 41;
        ((ChannelCoreStandIn) CoreManager.getChannelCore()).setJoined(info);
        // Set before the component is created.
        PrefsManager.instance().putBoolean("shared_pref_name_swipe_tip", true);
        FragmentActivity activity = HostActivities.open(FragmentActivity.class);
        // In the room the strip sits in a relative layout, beside the programme info.
        RelativeLayout room = new RelativeLayout(activity);
        FrameLayout slot = new FrameLayout(activity);
        // A generated id gives the fragment transaction a container id it can find in the content
        // view.
        slot.setId(View.generateViewId());
        room.addView(slot);
        activity.setContentView(room);
        OnlineAudienceComponent strip = OnlineAudienceComponent.newInstance();
        // commitNow makes the component's view exist before AudienceUiCore is asked whether it is
        // ready.
        activity.getSupportFragmentManager().beginTransaction().add(slot.getId(), strip).commitNow();

        AudienceUiCore uiCore = CoreManager.getCore(AudienceUiCore.class);
        assertTrue(uiCore.isAudienceViewReady());
        TextView audienceList = new TextView(activity);
        uiCore.addAudienceListView(audienceList);
        // Idling lets the list view be placed in the strip.
        shadowOf(getMainLooper()).idle();
        ViewGroup container = strip.getView().findViewById(R.id.audience_list_layout);
        // assertSame: it must be the very view handed in, as the first child.
        assertSame(audienceList, container.getChildAt(0));

        PluginBus.INSTANCE.get().post(new PreLeaveChannelEvent(true));
        shadowOf(getMainLooper()).idle();
        // The channel state must become No_Channel.
        assertEquals(ChannelState.No_Channel, CoreManager.getChannelCore().getChannelState());
        assertTrue(activity.isFinishing());
    }
}
