package com.yy.mobile.ui.mic;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.duowan.mobile.entlive.HostActivities;
import com.garvato.core.CoreManager;
import com.garvato.core.basechannel.ChannelCoreStandIn;
import com.garvato.core.basechannel.ChannelModeHelper;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.micinfo.ChannelMicCore;
import com.garvato.core.channel.micinfo.ChannelMicCoreStandIn;
import com.garvato.core.channel.micinfo.MicInfo;
import com.garvato.core.subscribe.SubscribeCore;
import com.garvato.core.subscribe.SubscribeCoreStandIn;
import com.yy.live.module.miclist.LiveMicOrderComponent;
import com.yy.mobile.EventCenter;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.plugin.main.events.MicQueueUpdateEvent;
import com.yy.mobile.plugin.main.events.SubscribeResultEvent;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.personalcard.component.BasePersonalCardComponent;
import com.yy.mobile.ui.personalcard.component.NormalPersonalCardComponent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The mic-queue popup lists the seats in order, and its follow button follows the seat's user;
 * an empty queue shows the mic list's own no-data page.
 */
@RunWith(RobolectricTestRunner.class)
public class MicQueueListTest {

    /**
     * Builds a mic-list entry with only uid and name set.
     */
    private static MicInfo seat(long uid, String name) {
        MicInfo info = new MicInfo();
        info.uid = uid;
        info.name = name;
        return info;
    }

    @After
    public void leave() {
        // The mic list is cleared along with the channel and login, since the mic core is shared
        // across tests.
        HostActivities.closeAll();
        CoreManager.getChannelCore().leaveChannel();
        ((ChannelMicCoreStandIn) CoreManager.getCore(ChannelMicCore.class)).setMicList(null);
        LoginUtil.logout();
    }

    @Test
    public void seatsShowInOrderAndFollowGoesToTheServer() {
        LoginUtil.login(9, "viewer", null);
        // Turns on follow support, which the follow button depends on; the other tests leave it
        // unset.
        ChannelModeHelper.setFollowSupported(true);
        ChannelInfo info = new ChannelInfo();
        info.topSid = 30;
        info.subSid = 31;
        info.channelMode = ChannelInfo.ChannelMode.MicQueue_Mode;
        ((ChannelCoreStandIn) CoreManager.getChannelCore()).setJoined(info);
        ((ChannelMicCoreStandIn) CoreManager.getCore(ChannelMicCore.class))
                .setMicList(Arrays.asList(seat(301, "holder"), seat(302, "waiting")));
        FragmentActivity activity = HostActivities.open(FragmentActivity.class);
        LiveMicOrderComponent queue = new LiveMicOrderComponent();
        // show only commits the dialog, so the looper is idled before its list is read.
        queue.show(activity.getSupportFragmentManager(), "mic");
        shadowOf(getMainLooper()).idle();

        ListView list = queue.mPullToRefreshListView.getRefreshableView();
        // Two seats give three rows: position 0 is not a seat, position 1 is "holder" and position
        // 2 is "waiting".
        assertEquals(3, list.getAdapter().getCount());
        View row = list.getAdapter().getView(2, null, list);
        // The mark shows the seat's place in the queue, so "waiting", at position 2, shows "2".
        assertEquals("2", ((TextView) row.findViewById(R.id.tv_title_mark)).getText().toString());
        assertEquals("waiting", ((TextView) row.findViewById(R.id.tv_nick_name)).getText().toString());

        row.findViewById(R.id.focus).performClick();
        // Each recorded request is an array whose first element names the call and whose second is
        // the target uid.
        List<Object[]> requests = ((SubscribeCoreStandIn) CoreManager.getCore(SubscribeCore.class)).getRequests();
        Object[] last = requests.get(requests.size() - 1);
        assertEquals("subscribe", last[0]);
        assertEquals(302L, last[1]);

        // The server's answer is simulated for uid 302. Only after this event does the seat's
        // entry count as subscribed.
        EventCenter.getDefault().post(new SubscribeResultEvent(302, true, null, null));
        shadowOf(getMainLooper()).idle();
        // The adapter's items use the same offset as its rows, so item 2 is the "waiting" seat.
        assertTrue(queue.mAdapter.getItem(2).isSubscribed);
    }

    /** A tap on a seat opens the card of the seat's user. */
    @Test
    public void tapOnASeatOpensItsUsersCard() {
        LoginUtil.login(9, "viewer", null);
        ChannelInfo info = new ChannelInfo();
        info.topSid = 34;
        info.subSid = 35;
        info.channelMode = ChannelInfo.ChannelMode.MicQueue_Mode;
        ((ChannelCoreStandIn) CoreManager.getChannelCore()).setJoined(info);
        ((ChannelMicCoreStandIn) CoreManager.getCore(ChannelMicCore.class)).setMicList(Arrays.asList(seat(9001, "singer")));
        FragmentActivity activity = HostActivities.open(FragmentActivity.class);
        LiveMicOrderComponent queue = new LiveMicOrderComponent();
        queue.show(activity.getSupportFragmentManager(), "mic");
        shadowOf(getMainLooper()).idle();

        ListView list = queue.mPullToRefreshListView.getRefreshableView();
        // With a single seat, position 1 is that seat; the click is made on the row view built by
        // the adapter.
        list.getAdapter().getView(1, null, list).performClick();
        shadowOf(getMainLooper()).idle();
        // The card is looked up under the companion's tag among the dialog's child fragments, so
        // it must open inside the dialog.
        Fragment card = queue.getChildFragmentManager().findFragmentByTag(BasePersonalCardComponent.PersonalCardCompanion.getTag());
        assertTrue(card instanceof NormalPersonalCardComponent);
        assertTrue(card.isAdded());
    }

    @Test
    public void emptyQueueShowsNoDataPageUntilSeatsCome() {
        LoginUtil.login(9, "viewer", null);
        ChannelInfo info = new ChannelInfo();
        info.topSid = 32;
        info.subSid = 33;
        info.channelMode = ChannelInfo.ChannelMode.MicQueue_Mode;
        ((ChannelCoreStandIn) CoreManager.getChannelCore()).setJoined(info);
        FragmentActivity activity = HostActivities.open(FragmentActivity.class);
        // MicOrderComponent is a different popup from LiveMicOrderComponent, and here the mic list
        // is left empty.
        MicOrderComponent queue = MicOrderComponent.newInstance();
        queue.show(activity.getSupportFragmentManager(), "mic");
        shadowOf(getMainLooper()).idle();

        // "STATUS_TAG" is the tag under which the no-data page is added as a child fragment.
        Fragment page = queue.getChildFragmentManager().findFragmentByTag("STATUS_TAG");
        assertTrue(page instanceof MicOrderNoDataFragment);
        assertEquals(activity.getString(R.string.mic_order_tips), ((MicOrderNoDataFragment) page).getText().toString());

        ((ChannelMicCoreStandIn) CoreManager.getCore(ChannelMicCore.class))
                .setMicList(Arrays.asList(seat(321, "first")));
        // The event carries the joined channel's ids, 32 and 33, and uid 321, matching the seat
        // just set.
        EventCenter.getDefault().post(new MicQueueUpdateEvent(32, 33, Arrays.asList(321L), 321, 0, 321,
                true, 0, 1, true, 0, 0, false, 0, 0, true, null, null, null));
        shadowOf(getMainLooper()).idle();
        assertNull(queue.getChildFragmentManager().findFragmentByTag("STATUS_TAG"));
        // One seat gives a count of two, because of the leading non-seat position.
        assertEquals(2, queue.mAdapter.getCount());
    }
}
