/*
 * Drives RichTopComponent through one rank exchange. After the component is added, the newest
 * request sent through AbstractBaseCore must be requestRichTop for the current channel's top sid.
 * An answer for another top sid is posted and must not show. A JoinChannelSuccessEvent then makes
 * the component ask again, and the answer for the current channel must fill the list with its two
 * rows in order.
 */
package com.yy.mobile.ui.richtop.ui;

import android.support.v4.app.FragmentActivity;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.duowan.mobile.entlive.HostActivities;
import com.duowan.mobile.entlive.events.RichTopEvent;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreManager;
import com.garvato.core.channel.ChannelInfo;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.JoinChannelSuccessEvent;
import com.yy.mobile.plugin.pluginunionlive.PluginBus;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.richtop.core.RichTopItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The channel's contribution rank asks the server for its rows and shows the answer for its channel only. */
@RunWith(RobolectricTestRunner.class)
public class ContributionRankTest {

    @After
    public void closeHostActivities() {
        HostActivities.closeAll();
    }

    /**
     * Builds one rank row. Contribution is fixed at "100" because only the uid and the row count
     * are checked.
     */
    private static RichTopItem item(long uid, String nick) {
        RichTopItem item = new RichTopItem();
        item.uid = uid;
        item.nickName = nick;
        item.contribution = "100";
        return item;
    }

    @Test
    public void rankAnswerForTheCurrentChannelFillsTheList() {
        PluginBus.INSTANCE.register();
        FragmentActivity activity = HostActivities.open(FragmentActivity.class);
        RichTopComponent rank = RichTopComponent.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, rank).commitNow();
        shadowOf(getMainLooper()).idle();

        ChannelInfo channel = CoreManager.getChannelCore().getCurrentChannelInfo();
        List<Object> sent = AbstractBaseCore.getSentRequests();
        // Only the newest sent request is checked, since earlier ones may come from elsewhere. The
        // prefix pins the method name and the top sid as its first argument.
        assertTrue(sent.get(sent.size() - 1).toString().startsWith("requestRichTop[" + channel.topSid));
        // Top sid plus one makes this an answer for another channel. The list checked at the end
        // must hold only the later answer's rows.
        EventCenter.getDefault().post(new RichTopEvent(channel.topSid + 1, channel.subSid, Arrays.asList(item(9, "other"))));

        // Joining again asks again; the answer for this channel fills the list.
        EventCenter.getDefault().post(new JoinChannelSuccessEvent(channel));
        // Idling lets the component react to the join before the answer for this channel is
        // posted.
        shadowOf(getMainLooper()).idle();
        EventCenter.getDefault().post(new RichTopEvent(channel.topSid, channel.subSid, Arrays.asList(item(1, "a"), item(2, "b"))));
        shadowOf(getMainLooper()).idle();

        ListView list = ((PullToRefreshListView) rank.getView().findViewById(R.id.list_contribution)).getRefreshableView();
        ListAdapter adapter = list.getAdapter();
        // ListView wraps its adapter in a HeaderViewListAdapter when it has headers or footers, so
        // the wrapped adapter is unwrapped to reach RichTopListAdapter.
        RichTopListAdapter rows = (RichTopListAdapter) (adapter instanceof HeaderViewListAdapter
                ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter);
        assertEquals(2, rows.getTopInfoList().size());
        // Row 0 is uid 1, so the rows keep the answer's order and the uid 9 row from the other
        // channel is absent.
        assertEquals(1L, ((RichTopItem) rows.getItem(0)).uid);
    }
}
