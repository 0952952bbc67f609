/*
 * Checks that adding the gift panel fragment to an activity makes it ask IPayCore for the money
 * balance, and that a posted balance event is shown in the panel's balance text. The plug-in is
 * started first, so CoreManager hands back an IPayCoreStandIn whose recorded calls the test can
 * count.
 */
package com.yy.mobile.ui.gift;

import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.duowan.mobile.entlive.HostActivities;
import com.garvato.core.CoreManager;
import com.garvato.core.pay.BalanceResult;
import com.garvato.core.pay.IPayCore;
import com.garvato.core.pay.IPayCoreStandIn;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.QueryMoneyBalanceEvent;
import com.yy.mobile.plugin.pluginunionlive.PluginEntryPoint;
import com.yy.mobile.plugin.pluginunionlive.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The opened gift panel asks for the balance and shows the server's answer. */
@RunWith(RobolectricTestRunner.class)
public class GiftPanelBalanceTest {

    /**
     * Closes every activity the test opened so none is left for the next test.
     */
    @After
    public void closeHostActivities() {
        HostActivities.closeAll();
    }

    @Test
    public void panelQueriesAndShowsBalance() {
        new PluginEntryPoint().start(RuntimeEnvironment.getApplication());
        IPayCoreStandIn pay = (IPayCoreStandIn) CoreManager.getCore(IPayCore.class);
        // The recorded call list is not cleared here, so the test keeps a baseline and only
        // requires the size to change.
        int before = pay.queryMoneyBalanceCalls.size();
        FragmentActivity activity = HostActivities.open(FragmentActivity.class);
        GiftComponent panel = GiftComponent.newInstance();
        // commitNow attaches the fragment at once, so its view exists and its balance query has
        // been made before the assertions.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, panel).commitNow();

        assertFalse(pay.queryMoneyBalanceCalls.size() == before);
        // Result code 0 with a balance of 1250; the panel must format it as "1250" inside the
        // gift_bag_balance string for the equality below to hold.
        EventCenter.getDefault().post(new QueryMoneyBalanceEvent(0, new BalanceResult(1250)));
        TextView balance = panel.getView().findViewById(R.id.tv_balance);
        assertEquals(activity.getString(R.string.gift_bag_balance, "1250"), balance.getText().toString());
    }
}
