/*
 * Checks the noble banner of the gift panel. The first test opens GiftComponent in fresh host
 * activities, with and without a trial noble set on the noble core, and compares the two banner
 * views' visibility. The second opens the panel from a BarRoom's gift button and checks the "open
 * noble" entry's text, that it is shown, and where it sits. The @After hook closes activities and
 * clears the noble info so later tests see a viewer who is no noble.
 */
package com.yy.mobile.ui.gift;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.duowan.mobile.entlive.HostActivities;
import com.duowan.mobile.entlive.OnScreen;
import com.garvato.core.CoreManager;
import com.garvato.core.noble.NobleCore;
import com.garvato.core.noble.NobleCoreStandIn;
import com.garvato.core.noble.bean.NobleInfoBean;
import com.yy.mobile.plugin.pluginunionlive.PluginEntryPoint;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.profile.BarRoom;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The gift panel's noble banner offers "open noble" to others and the experience banner to trial nobles. */
@RunWith(RobolectricTestRunner.class)
public class GiftNobleBannerTest {

    /**
     * The noble core cast to its settable type, so tests can set the noble info the panel reads.
     */
    private NobleCoreStandIn nobleCore() {
        return (NobleCoreStandIn) CoreManager.getCore(NobleCore.class);
    }

    @After
    public void clear() {
        HostActivities.closeAll();
        nobleCore().setNobleInfoValue(null);
    }

    /**
     * Each call opens a new activity and attaches a new panel with commitNow, so the returned view
     * reflects the noble info set at that moment.
     */
    private View openPanel() {
        FragmentActivity activity = HostActivities.open(FragmentActivity.class);
        GiftComponent panel = GiftComponent.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, panel).commitNow();
        return panel.getView();
    }

    @Test
    public void bannerFollowsNobleState() {
        new PluginEntryPoint().start(RuntimeEnvironment.getApplication());
        // With no noble info set, the "open noble" entry is visible and the trial container is
        // INVISIBLE.
        View plain = openPanel();
        assertEquals(View.VISIBLE, plain.findViewById(R.id.not_noble).getVisibility());
        assertEquals(View.INVISIBLE, plain.findViewById(R.id.exp_noble_container).getVisibility());

        NobleInfoBean trial = new NobleInfoBean();
        // expNoble 1 marks the viewer as a trial noble; the new panel then hides the entry as GONE
        // and shows the trial container.
        trial.expNoble = 1;
        nobleCore().setNobleInfoValue(trial);
        View trialPanel = openPanel();
        assertEquals(View.GONE, trialPanel.findViewById(R.id.not_noble).getVisibility());
        assertEquals(View.VISIBLE, trialPanel.findViewById(R.id.exp_noble_container).getVisibility());
    }

    @Test
    public void viewerWhoIsNoNobleSeesTheOpenNobleEntryApartInTheGiftPanel() {
        BarRoom room = new BarRoom().open();
        try {
            room.tap(R.id.btn_gift);
            // The panel is found by the fragment tag "gift_componet", spelled as the code adds it.
            View panel = room.activity.getSupportFragmentManager().findFragmentByTag("gift_componet").getView();
            // Forces a draw pass so the shown and position checks below work on laid-out views.
            OnScreen.drawn();
            TextView entry = panel.findViewById(R.id.not_noble);
            assertEquals(room.activity.getString(R.string.gift_noble_buy), entry.getText().toString());
            assertTrue(room.shows(entry));
            // OnScreen.apart is given the tips text and the entry, the pair the test name says sit
            // apart.
            OnScreen.apart(panel.findViewById(R.id.tv_mb_tips), entry);
        } finally {
            room.close();
        }
    }
}
