/*
 * Tests the guest contribution rank of a multi-person PK against the registered MultiFightPkCore.
 * That core records each value queried in queryAllGuestContRankCalls and replays answers through
 * onContRank. The today tab must query 1 and, given a 7 answer and then an eight-row 1 answer,
 * show five rows. Clicking the weekly button must query 7 and show all three rows of its answer.
 */
package com.yy.mobile.ui.richtop.ui.mulitfightpk;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.duowan.mobile.entlive.HostActivities;
import com.garvato.core.CoreManager;
import com.garvato.core.multifightpk.ContRankEvent;
import com.garvato.core.multifightpk.MultiFightPkCore;
import com.garvato.core.multifightpk.MultiFightPkCoreStandIn;
import com.yy.mobile.plugin.pluginunionlive.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The today tab of the multi-person PK guest rank asks for today's rank and shows only today's answer, at most five rows. */
@RunWith(RobolectricTestRunner.class)
public class GuestContributionRankTest {

    @After
    public void closeHostActivities() {
        HostActivities.closeAll();
    }

    /**
     * Makes n rows with uids 1 to n and nicks guest0 to guest(n-1). An n of 0 gives an empty list.
     */
    private static List<ContRankEvent.ContRank> rows(int n) {
        List<ContRankEvent.ContRank> list = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            ContRankEvent.ContRank r = new ContRankEvent.ContRank();
            r.uid = i + 1;
            r.nick = "guest" + i;
            list.add(r);
        }
        return list;
    }

    @Test
    public void todayTabShowsTodaysAnswer() {
        MultiFightPkCoreStandIn pk = (MultiFightPkCoreStandIn) CoreManager.getCore(MultiFightPkCore.class);
        FragmentActivity activity = HostActivities.open(FragmentActivity.class);
        FightAllGuestContRankFragment.TodayContRankFragment today = FightAllGuestContRankFragment.TodayContRankFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, today).commitNow();
        // The query must already have been sent during commitNow, without idling the looper.
        assertTrue(pk.queryAllGuestContRankCalls.contains(1));

        // A 7 answer arrives first and must not reach the today list.
        pk.onContRank(new ContRankEvent(7, rows(2)));
        // Eight rows for 1, against an expected count of 5, so the tab shows at most five of them.
        pk.onContRank(new ContRankEvent(1, rows(8)));
        shadowOf(getMainLooper()).idle();

        RecyclerView list = today.getView().findViewById(R.id.recyclerview);
        assertEquals(5, list.getAdapter().getItemCount());
    }

    @Test
    public void weeklyTabShowsTheWeeksAnswer() {
        MultiFightPkCoreStandIn pk = (MultiFightPkCoreStandIn) CoreManager.getCore(MultiFightPkCore.class);
        FragmentActivity activity = HostActivities.open(FragmentActivity.class);
        FightAllGuestContRankFragment rank = FightAllGuestContRankFragment.newInstatnce();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, rank).commitNow();
        shadowOf(getMainLooper()).idle();

        // Idling after the click lets the weekly tab send its query and lay itself out before
        // anything is checked.
        rank.getView().findViewById(R.id.weekly_btn).performClick();
        shadowOf(getMainLooper()).idle();
        // Only the newest query is checked, since the tab shown first may already have queried its
        // own value.
        assertEquals(Integer.valueOf(7), pk.queryAllGuestContRankCalls.get(pk.queryAllGuestContRankCalls.size() - 1));
        pk.onContRank(new ContRankEvent(7, rows(3)));
        shadowOf(getMainLooper()).idle();

        // The search is limited to R.id.container, so a recyclerview with the same id elsewhere in
        // the rank's view is not picked.
        RecyclerView list = rank.getView().findViewById(R.id.container).findViewById(R.id.recyclerview);
        // All three rows sent are shown, since three is under the five-row count seen on the today
        // tab.
        assertEquals(3, list.getAdapter().getItemCount());
    }
}
