/*
 * Two UI tests for the official channel screens, each run inside a host FragmentActivity. The
 * anchor list component receives an AnchorListResponseEvent through EventCenter. It moves the
 * anchor whose uid matches the channel's current top-mic id to the front and marks it current. The
 * channel info popup shows the nickname from the first item of the contribution core's rich-top
 * result. After every post or launch the main looper is idled, so queued main-thread work runs
 * before views are read.
 */
package com.yy.mobile.ui.channelofficialInfo;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.duowan.mobile.entlive.HostActivities;
import com.garvato.core.CoreManager;
import com.garvato.core.basechannel.ChannelCoreStandIn;
import com.garvato.core.channel.ChannelInfo;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.AnchorListResponseEvent;
import com.yy.mobile.plugin.pluginunionlive.PluginEntryPoint;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.richtop.core.ContributionCore;
import com.yy.mobile.ui.richtop.core.RichTopItem;
import com.yy.mobile.ui.utils.FragmentLauncher;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The official channel's anchor list shows the server's anchors, the one live on the top mic first. */
@RunWith(RobolectricTestRunner.class)
public class OfficialAnchorListTest {

    @After
    public void closeHostActivities() {
        HostActivities.closeAll();
    }

    /**
     * Only uid and name are set; isCurrent keeps its default, and the component is expected to set
     * it.
     */
    private static AnchorInfo anchor(long uid, String name) {
        AnchorInfo a = new AnchorInfo();
        a.uid = uid;
        a.name = name;
        return a;
    }

    @Test
    public void liveAnchorComesFirstAndRowsShowNames() {
        ((ChannelCoreStandIn) CoreManager.getChannelCore()).setCurrentTopMicId(302);
        FragmentActivity activity = HostActivities.open(FragmentActivity.class);
        AnchorListComponent anchors = new AnchorListComponent();
        // commitNow attaches the fragment at once, so getView below is not null.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, anchors).commitNow();

        // The list arrives ordered 301 then 302. The assertions expect 302 at position 0, which
        // leaves 301 at position 1.
        List<AnchorInfo> list = new ArrayList<>();
        list.add(anchor(301, "first"));
        list.add(anchor(302, "live"));
        EventCenter.getDefault().post(new AnchorListResponseEvent(list));
        shadowOf(getMainLooper()).idle();

        ListView view = anchors.getView().findViewById(R.id.anchor_list);
        AnchorInfo top = (AnchorInfo) view.getAdapter().getItem(0);
        assertEquals(302L, top.uid);
        assertTrue(top.isCurrent);

        // A null convertView makes the adapter build a new row for position 1, which must be an
        // AnchorListItem.
        AnchorListItem row = (AnchorListItem) view.getAdapter().getView(1, null, view);
        assertEquals("first", ((TextView) row.findViewById(R.id.tv_anchor_name)).getText().toString());
    }

    @Test
    public void channelInfoShowsTheChannelsTopContributor() {
        new PluginEntryPoint().start(RuntimeEnvironment.getApplication());
        ChannelInfo channel = new ChannelInfo();
        channel.topSid = 600;
        channel.subSid = 600;
        ((ChannelCoreStandIn) CoreManager.getChannelCore()).setJoined(channel);
        FragmentActivity activity = HostActivities.open(FragmentActivity.class);
        // The popup is shown through FragmentLauncher, and idling lets its view be created before
        // the rich-top result arrives.
        DialogFragment info = FragmentLauncher.showPopupComponent(activity, activity.getSupportFragmentManager(),
                ChannelInfoComponent.class, ChannelInfoComponent.TAG);
        shadowOf(getMainLooper()).idle();

        RichTopItem top = new RichTopItem();
        top.nickName = "patron";
        top.contribution = "99";
        // The result is sent for sids 600 and 600, the ids of the joined channel, and a second
        // idle flushes the popup's update.
        CoreManager.getCore(ContributionCore.class).onRichTop(600, 600, Collections.singletonList(top));
        shadowOf(getMainLooper()).idle();
        assertEquals("patron", ((TextView) info.getView().findViewById(R.id.richtop_layout_name_txt)).getText().toString());
    }
}
