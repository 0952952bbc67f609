/*
 * Robolectric tests put a PK session with two anchors, ids 11 and 22, into NewPkCore and attach a
 * NewPkGiftComponent to a host activity. In the first test the person list is filled, and a send
 * with no anchor chosen must only show the session's choice text as a toast. In the second test
 * the panel is built before the PK, and a landscape switch followed by a hide and a show of the
 * fragment must build its chooser. The session is static, so @After clears its anchors and status.
 */
package com.yy.mobile.ui.gift;

import android.support.v4.app.FragmentActivity;

import com.duowan.mobile.entlive.HostActivities;
import com.garvato.core.newpk.NewPkCore;
import com.yy.ent.mobile.activitytemplate.dto.pb.nano.Activity;
import com.yy.mobile.plugin.pluginunionlive.PluginEntryPoint;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * During a PK the pick gift panel lists both anchors and sends nothing until one is chosen; a
 * panel made before the PK builds its chooser when shown in the PK.
 */
@RunWith(RobolectricTestRunner.class)
public class PkGiftRecipientTest {

    @After
    public void endPk() {
        HostActivities.closeAll();
        NewPkCore.session().setAnchors(null, null);
        NewPkCore.session().setStatus(0);
    }

    @Test
    public void giftWaitsForAChosenAnchor() {
        new PluginEntryPoint().start(RuntimeEnvironment.getApplication());
        NewPkCore.session().setAnchors(anchor(11L, "left"), anchor(22L, "right"));
        NewPkCore.session().setType(1);
        NewPkCore.session().setStatus(2);
        NewPkCore.session().setChoiceAnchorDsc("choose an anchor first");
        FragmentActivity activity = HostActivities.open(FragmentActivity.class);
        NewPkGiftComponent panel = new NewPkGiftComponent();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, panel).commitNow();

        // The list is filled explicitly, and its adapter must hold one entry per anchor.
        panel.updatePopupPersonListData();
        assertEquals(2, panel.mPersonListAdapter.getCount());
        // Only the ids of the two anchors are supportable, and 33 is in neither slot.
        assertTrue(NewPkCore.session().isSupportable(22L));
        assertFalse(NewPkCore.session().isSupportable(33L));
        // No anchor has been picked, so the send must end in the toast carrying the choice text
        // set above.
        panel.sendGift();
        assertEquals("choose an anchor first", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void panelMadeBeforeThePkShowsItsChooserOnceThePkStarts() {
        new PluginEntryPoint().start(RuntimeEnvironment.getApplication());
        FragmentActivity activity = HostActivities.open(FragmentActivity.class);
        NewPkGiftComponent panel = new NewPkGiftComponent();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, panel).commitNow();
        NewPkCore.session().setAnchors(anchor(11L, "left"), anchor(22L, "right"));
        NewPkCore.session().setType(1);
        NewPkCore.session().setStatus(2);
        NewPkCore.session().setChoiceAnchorBtnTips("pick one");

        // The switch to landscape comes before the hide and show, so the chooser checked
        // afterwards is mPersonChooseLand, whose name text must carry the button tip.
        panel.onOrientationChanged(true);
        activity.getSupportFragmentManager().beginTransaction().hide(panel).commitNow();
        activity.getSupportFragmentManager().beginTransaction().show(panel).commitNow();
        assertEquals("pick one", panel.mPersonChooseLand.nameText.getText().toString());
        assertEquals(2, panel.mPersonListAdapter.getCount());
    }

    /**
     * This builds an anchor record with only its id and nickname filled.
     */
    private static Activity.AnchorPickInfo anchor(long aid, String nick) {
        Activity.AnchorPickInfo info = new Activity.AnchorPickInfo();
        info.aid = aid;
        info.nick = nick;
        return info;
    }
}
