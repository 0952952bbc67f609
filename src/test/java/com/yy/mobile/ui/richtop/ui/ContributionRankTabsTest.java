/*
 * Checks that RichTopFragment's pager has two pages, with the expected guest rank title on the
 * second, while the registered MultiFightPKApi reports a started PK. The flag is set before the
 * fragment is created and reset after each test.
 */
package com.yy.mobile.ui.richtop.ui;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.duowan.mobile.entlive.HostActivities;
import com.garvato.core.CoreManager;
import com.yy.mobile.liveapi.multifightpk.MultiFightPKApi;
import com.yy.mobile.liveapi.multifightpk.MultiFightPKApiStandIn;
import com.yy.mobile.plugin.pluginunionlive.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** During a multi-person PK the contribution rank offers the guest rank tab. */
@RunWith(RobolectricTestRunner.class)
public class ContributionRankTabsTest {

    /**
     * Runs after every test, even a failing one. The started flag lives on the core that
     * CoreManager hands out, so leaving it true would change the tabs that later tests see.
     */
    @After
    public void endPk() {
        HostActivities.closeAll();
        ((MultiFightPKApiStandIn) CoreManager.getCore(MultiFightPKApi.class)).setStarted(false);
    }

    @Test
    public void multiPersonPkShowsGuestRankTab() {
        ((MultiFightPKApiStandIn) CoreManager.getCore(MultiFightPKApi.class)).setStarted(true);
        FragmentActivity activity = HostActivities.open(FragmentActivity.class);
        RichTopFragment rank = RichTopFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, rank).commitNow();
        // commitNow builds the view at once, and idling then runs anything the fragment posted
        // before the pager is read.
        shadowOf(getMainLooper()).idle();

        ViewPager pager = rank.getView().findViewById(R.id.rich_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("嘉宾榜", pager.getAdapter().getPageTitle(1));
    }
}
