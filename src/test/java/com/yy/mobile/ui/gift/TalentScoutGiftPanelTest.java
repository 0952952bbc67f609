/*
 * Checks TalentScoutGiftComponent in scout mode, as reported by ITalentScoutCore with info named
 * "scout". The first test checks that the panel asks IPayCore for the balance with the type list
 * [10]. The second checks that scout mode turned on after the panel was created is picked up after
 * a rotation followed by the panel being shown again. PluginEntryPoint sets up the cores read
 * through the ITalentScoutCoreStandIn and IPayCoreStandIn casts, and scoutOff turns scout mode off
 * again so the flag does not carry into other tests.
 */
package com.yy.mobile.ui.gift;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.duowan.mobile.entlive.HostActivities;
import com.garvato.core.CoreManager;
import com.garvato.core.pay.IPayCore;
import com.garvato.core.pay.IPayCoreStandIn;
import com.garvato.core.talentscout.ITalentScoutCore;
import com.garvato.core.talentscout.ITalentScoutCoreStandIn;
import com.garvato.core.talentscout.TalentScoutInfo;
import com.yy.mobile.plugin.pluginunionlive.PluginEntryPoint;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** In a talent-scout room the gift panel asks for the red-diamond balance (type 10). */
@RunWith(RobolectricTestRunner.class)
public class TalentScoutGiftPanelTest {

    @After
    public void scoutOff() {
        HostActivities.closeAll();
        ((ITalentScoutCoreStandIn) CoreManager.getCore(ITalentScoutCore.class)).setTalentScoutOnValue(false);
    }

    @Test
    public void panelQueriesRedDiamondBalance() {
        new PluginEntryPoint().start(RuntimeEnvironment.getApplication());
        ITalentScoutCoreStandIn scout = (ITalentScoutCoreStandIn) CoreManager.getCore(ITalentScoutCore.class);
        TalentScoutInfo info = new TalentScoutInfo();
        info.name = "scout";
        scout.setTalentScoutInfoValue(info);
        // Scout info and mode are set before the panel is added, so the panel sees scout mode from
        // creation.
        scout.setTalentScoutOnValue(true);
        FragmentActivity activity = HostActivities.open(FragmentActivity.class);
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new TalentScoutGiftComponent()).commitNow();

        // Each recorded call is an Object array whose index 1 the test reads as the list of
        // balance types.
        List<Object[]> calls = ((IPayCoreStandIn) CoreManager.getCore(IPayCore.class)).queryMoneyBalanceCalls;
        boolean redDiamond = false;
        // Scans every recorded call, not just the last, so one call with [10] passes whatever
        // other queries the panel or earlier tests made.
        for (Object[] call : calls) {
            // List equality compares elements, so any list holding exactly the single value 10
            // matches regardless of its class.
            redDiamond |= Collections.singletonList(10).equals(call[1]);
        }
        assertTrue(redDiamond);
    }

    @Test
    public void scoutModeOnAfterCreationSurvivesARotationBeforeThePanelShows() {
        new PluginEntryPoint().start(RuntimeEnvironment.getApplication());
        ITalentScoutCoreStandIn scout = (ITalentScoutCoreStandIn) CoreManager.getCore(ITalentScoutCore.class);
        TalentScoutInfo info = new TalentScoutInfo();
        info.name = "scout";
        scout.setTalentScoutInfoValue(info);
        FragmentActivity activity = HostActivities.open(FragmentActivity.class);
        TalentScoutGiftComponent panel = new TalentScoutGiftComponent();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, panel).commitNow();
        // Turned on only after commitNow, so the panel was created while scout mode was off.
        scout.setTalentScoutOnValue(true);

        // A rotation followed by showing the panel; after this order the chooser must reflect the
        // current scout flag.
        panel.onOrientationChanged(true);
        panel.onHiddenChanged(false);

        ArrayList<View> chooser = new ArrayList<>();
        // findViewsWithText with FIND_VIEWS_WITH_TEXT collects views whose text contains the given
        // string, ignoring case, so the label only needs to include it.
        panel.getView().findViewsWithText(chooser, "\u9001 scout", View.FIND_VIEWS_WITH_TEXT);
        assertFalse(chooser.isEmpty());
    }
}
