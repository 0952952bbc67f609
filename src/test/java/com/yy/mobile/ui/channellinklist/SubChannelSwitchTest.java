/*
 * Checks ChannelLinkSubListActivity and ChannelLinkSubListAdapter against ChannelCoreStandIn and
 * ChannelDispenseServiceStandIn. Tapping a row first asks ChannelDispenseService for that
 * channel's type. The join happens only when a RequestChannelTypeEvent answer arrives on
 * PluginBus, and it carries the template id from the answer's map. With an empty cached list, the
 * activity shows a loading fragment until a ChannelInfoListEvent comes through EventCenter. The
 * adapter test fixes how a join with subSid 0 is matched against the rows.
 */
package com.yy.mobile.ui.channellinklist;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ExpandableListView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.duowan.mobile.entlive.HostActivities;
import com.duowan.mobile.entlive.events.RequestChannelTypeEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.basechannel.ChannelCoreStandIn;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.dispensechannel.ChannelDispenseService;
import com.garvato.core.dispensechannel.ChannelDispenseServiceStandIn;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.ChannelInfoListEvent;
import com.yy.mobile.plugin.pluginunionlive.PluginBus;
import com.yy.mobile.plugin.pluginunionlive.PluginEntryPoint;
import com.yy.mobile.plugin.pluginunionlive.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The sub-channel list switches to the tapped channel, with the template the server names. */
@RunWith(RobolectricTestRunner.class)
public class SubChannelSwitchTest {

    @After
    public void closeHostActivities() {
        HostActivities.closeAll();
    }

    private static ChannelInfo channel(long top, long sub) {
        ChannelInfo info = new ChannelInfo();
        info.topSid = top;
        info.subSid = sub;
        return info;
    }

    @Test
    public void tappedSubChannelIsAskedForItsTypeThenJoined() {
        new PluginEntryPoint().start(RuntimeEnvironment.getApplication());
        ARouter.init(RuntimeEnvironment.getApplication()); // the host's Application does this
        ChannelCoreStandIn channels = (ChannelCoreStandIn) CoreManager.getChannelCore();
        channels.setJoined(channel(500, 500));
        channels.setCurrentChannelInfoList(Arrays.asList(channel(500, 500), channel(500, 501)));
        // Joins made before are counted, so get(joinsBefore) below reads exactly the join caused
        // by the tap.
        int joinsBefore = channels.getJoinRequests().size();
        ChannelLinkSubListActivity activity = HostActivities.open(ChannelLinkSubListActivity.class);
        ExpandableListView list = activity.findViewById(R.id.list_sub_channel);
        // There is one group per cached ChannelInfo, with the top channel 500/500 included as a
        // row.
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());

        // Taps row 1, channel 500/501, using the adapter's own group id. The recorded type request
        // holds the sub sid as a string at index 1.
        list.performItemClick(null, 1, list.getExpandableListAdapter().getGroupId(1));
        List<String[]> asked = ((ChannelDispenseServiceStandIn) CoreManager.getCore(ChannelDispenseService.class))
                .channelTypeRequests;
        assertEquals("501", asked.get(asked.size() - 1)[1]);

        // The answer carries top and sub sids as strings twice, two zeros, and a map with
        // template_id. Idling lets the resulting join run on the main looper.
        PluginBus.INSTANCE.get().post(new RequestChannelTypeEvent("500", "501", "500", "501", 0, 0,
                Collections.singletonMap("template_id", "tpl-9")));
        shadowOf(Looper.getMainLooper()).idle();
        ChannelCoreStandIn.JoinRequest join = channels.getJoinRequests().get(joinsBefore);
        assertEquals(501, join.subSid);
        // The join targets sub 501 with "tpl-9", which was taken from the answer's map.
        assertEquals("tpl-9", join.templateId);
    }

    @Test
    public void withNoCachedListTheLoadingPageShowsUntilTheServerAnswers() {
        new PluginEntryPoint().start(RuntimeEnvironment.getApplication());
        ChannelCoreStandIn channels = (ChannelCoreStandIn) CoreManager.getChannelCore();
        channels.setJoined(channel(500, 500));
        // An empty list means nothing is cached, so the activity has to wait for the server.
        channels.setCurrentChannelInfoList(Collections.<ChannelInfo>emptyList());
        ChannelLinkSubListActivity activity = HostActivities.open(ChannelLinkSubListActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment loading = activity.getSupportFragmentManager().findFragmentByTag("STATUS_TAG");
        // The loading fragment is the one tagged "STATUS_TAG" and is placed in status_layout.
        assertEquals(R.id.status_layout, loading.getId());

        // A two-channel list event removes the loading fragment and fills the adapter with both
        // rows.
        EventCenter.getDefault().post(new ChannelInfoListEvent(Arrays.asList(channel(500, 500), channel(500, 501)), null));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("STATUS_TAG"));
        ExpandableListView list = activity.findViewById(R.id.list_sub_channel);
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void topChannelRowIsCurrentWhenTheUserIsInTheTopChannel() {
        ChannelCoreStandIn channels = (ChannelCoreStandIn) CoreManager.getChannelCore();
        // Joined with subSid 0, the adapter counts the row whose sub equals its top (500/500) as
        // current, and 500/501 as not.
        channels.setJoined(channel(500, 0));
        ChannelLinkSubListAdapter adapter = new ChannelLinkSubListAdapter(RuntimeEnvironment.getApplication(),
                new ExpandableListView(RuntimeEnvironment.getApplication()));
        assertTrue(adapter.isCurrentChannel(channel(500, 500)));
        assertFalse(adapter.isCurrentChannel(channel(500, 501)));
    }
}
