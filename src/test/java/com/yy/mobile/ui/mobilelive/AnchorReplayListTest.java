package com.yy.mobile.ui.mobilelive;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.duowan.mobile.entlive.HostActivities;
import com.garvato.core.CoreManager;
import com.garvato.core.mobilelive.AnchorReplayInfo;
import com.garvato.core.mobilelive.IAnchorReplayCore;
import com.garvato.core.mobilelive.IAnchorReplayCoreStandIn;
import com.garvato.core.mobilelive.MobileLiveNobleCore;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yy.live.core.LivePluginCoreImpl;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.QueryRecordListInfoEvent;
import com.yy.mobile.plugin.pluginunionlive.PluginEntryPoint;
import com.yy.mobile.plugin.pluginunionlive.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/** The personal replay page the host gets asks for the anchor's first page of 20 and shows the replays the host answers with. */
@RunWith(RobolectricTestRunner.class)
public class AnchorReplayListTest {

    @After
    public void closeHostActivities() {
        // Closes the activities opened here so that pages and their listeners do not stay alive
        // into the next test.
        HostActivities.closeAll();
    }

    @Test
    public void asksForTheFirstPageAndShowsTheAnswer() {
        new PluginEntryPoint().start(RuntimeEnvironment.getApplication());
        IAnchorReplayCoreStandIn core = (IAnchorReplayCoreStandIn) CoreManager.getCore(IAnchorReplayCore.class);
        core.queries.clear();
        FragmentActivity activity = HostActivities.open(FragmentActivity.class);
        Fragment page = ((LivePluginCoreImpl) CoreManager.getCore(MobileLiveNobleCore.class)).newPersonalReplayFragment(77L, false);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // The page's own commit is not enough: its child fragments' pending transactions must run
        // before the query is sent.
        page.getChildFragmentManager().executePendingTransactions();

        assertEquals(1, core.queries.size());
        // The query is recorded as uid 77, then 0, then a page size of 20.
        assertArrayEquals(new long[]{77L, 0, 20}, core.queries.get(0));

        AnchorReplayInfo answer = new AnchorReplayInfo();
        AnchorReplayInfo.AnchorReplayPageInfo replay = new AnchorReplayInfo.AnchorReplayPageInfo();
        replay.title = "last night";
        answer.replayList.add(replay);
        answer.lastPage = true;
        // The event is posted without idling the looper, so the list must hold the replay as soon
        // as post returns.
        EventCenter.getDefault().post(new QueryRecordListInfoEvent(0, Collections.<String, String>emptyMap(), answer));

        ListView list = ((PullToRefreshListView) page.getView().findViewById(R.id.lvbc_listview_h)).getRefreshableView();
        ListAdapter adapter = list.getAdapter();
        // The adapter is cast to AnchorReplayAdapter only after unwrapping, because the list may
        // hand out a wrapper.
        assertEquals(1, ((AnchorReplayAdapter) unwrap(adapter)).getCount());
        assertEquals("last night", ((AnchorReplayAdapter) unwrap(adapter)).getItem(0).title);
    }

    @Test
    public void anAnswerWithoutAReplayListLeavesThePageListeningForTheNext() {
        new PluginEntryPoint().start(RuntimeEnvironment.getApplication());
        FragmentActivity activity = HostActivities.open(FragmentActivity.class);
        Fragment page = ((LivePluginCoreImpl) CoreManager.getCore(MobileLiveNobleCore.class)).newPersonalReplayFragment(78L, false);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        page.getChildFragmentManager().executePendingTransactions();

        // A null list, not an empty one, is the case under test, because new answers come with a
        // list that can be added to.
        AnchorReplayInfo none = new AnchorReplayInfo(); // an anchor without replays
        none.replayList = null;
        none.lastPage = true;
        EventCenter.getDefault().post(new QueryRecordListInfoEvent(0, Collections.<String, String>emptyMap(), none));

        AnchorReplayInfo answer = new AnchorReplayInfo(); // the answer to the next refresh
        AnchorReplayInfo.AnchorReplayPageInfo replay = new AnchorReplayInfo.AnchorReplayPageInfo();
        replay.title = "first show";
        // A page that had stopped listening, or had failed on the null list, would show no rows
        // here.
        answer.replayList.add(replay);
        answer.lastPage = true;
        EventCenter.getDefault().post(new QueryRecordListInfoEvent(0, Collections.<String, String>emptyMap(), answer));

        ListView list = ((PullToRefreshListView) page.getView().findViewById(R.id.lvbc_listview_h)).getRefreshableView();
        assertEquals(1, ((AnchorReplayAdapter) unwrap(list.getAdapter())).getCount());
    }

    /**
     * Unwraps only one level: WrapperListAdapter is the Android interface for adapters, such as
     * the header wrapper, that wrap another.
     */
    private static ListAdapter unwrap(ListAdapter adapter) {
        return adapter instanceof android.widget.WrapperListAdapter
                ? ((android.widget.WrapperListAdapter) adapter).getWrappedAdapter() : adapter;
    }
}
