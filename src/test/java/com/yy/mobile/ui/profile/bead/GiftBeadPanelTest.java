/*
 * Covers the gift bead on the room bar through BarRoom. Each test opens the room, then taps the
 * bead, invokes JS methods through JsCallMethodCore or posts events on EventCenter. It then finds
 * the resulting panel fragment by tag in the room activity's support fragment manager. The tests
 * change shared core state (talent-scout flags, PK first charge, the public gift icon state), and
 * tearDown puts each back before closing the room. Every JS call or event is followed by
 * room.idle(), so queued UI work has finished before the panel is looked up.
 */
package com.yy.mobile.ui.profile.bead;

import android.support.v4.app.Fragment;
import android.view.View;

import com.duowan.mobile.entlive.OnScreen;
import com.garvato.core.CoreManager;
import com.garvato.core.jscallmethod.JsCallMethodCore;
import com.garvato.core.talentscout.ITalentScoutCore;
import com.garvato.core.talentscout.ITalentScoutCoreStandIn;
import com.garvato.core.talentscout.TalentScoutInfo;
import com.yy.live.module.pk.PkCoreImpl;
import com.yy.live.publicapi.LivePublicState;
import com.yy.mobile.EventCenter;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.liveapi.gift.IGiftServiceApi;
import com.yy.mobile.liveapi.pk.IPkCore;
import com.yy.mobile.plugin.main.events.LoadGiftComponentEvent;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.firstrecharge.core.MiPacketInfo;
import com.yy.mobile.ui.gift.GiftComponent;
import com.yy.mobile.ui.gift.TalentScoutGiftComponent;
import com.yy.mobile.ui.profile.BarRoom;
import com.yy.mobile.ui.widget.AdvancedRadioGroup;
import com.yy.mobile.util.DensityUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The gift bead of the room's bar opens the gift panels: on a tap, on a page's JS call, on the host's load event. */
@RunWith(RobolectricTestRunner.class)
public class GiftBeadPanelTest {

    /**
     * JUnit 4 builds a new test instance for each test method, so each test gets its own BarRoom.
     */
    private final BarRoom room = new BarRoom();

    @After
    public void tearDown() {
        ((ITalentScoutCoreStandIn) CoreManager.getCore(ITalentScoutCore.class)).setTalentScoutOnValue(false);
        ((ITalentScoutCoreStandIn) CoreManager.getCore(ITalentScoutCore.class)).setTalentScoutInfoValue(null);
        ((PkCoreImpl) CoreManager.getCore(IPkCore.class)).setFirstChargeActive(false);
        // Restores the static gift icon state to gift, because it lives outside any one room.
        LivePublicState.giftIconState = IGiftServiceApi.GiftIconState.gift;
        room.close();
    }

    /**
     * Returns null when no fragment carries the tag, so the instanceof checks fail as assertions
     * rather than as exceptions.
     */
    private Fragment panel(String tag) {
        return room.activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void tapOnTheGiftBeadOpensTheGiftPanel() {
        room.open();
        assertTrue(room.shows(room.bar.getView().findViewById(R.id.btn_gift)));
        OnScreen.drawn(); // the beads in a row at the bottom right, none over the room
        // The bead row is taken as the grandparent of btn_gift; the checks below need its whole
        // bounds, not the button's.
        View beads = (View) room.bar.getView().findViewById(R.id.btn_gift).getParent().getParent();
        OnScreen.inARow(room.bar.getView().findViewById(R.id.iv_interactive_expand_danmu), room.bar.getView().findViewById(R.id.btn_gift));
        // The row's bottom must equal the decor view's height, which puts it flush with the
        // window's bottom edge.
        assertEquals(room.activity.getWindow().getDecorView().getHeight(), OnScreen.of(beads).bottom);
        // Keeps the row below 48dp, converted to pixels for this activity's density with
        // DensityUtil.
        assertTrue(beads.getHeight() < DensityUtil.dip2px(room.activity, 48));

        room.tap(R.id.btn_gift);
        assertTrue(panel("gift_componet") instanceof GiftComponent);
        assertTrue(panel("gift_componet").isVisible());
    }

    @Test
    public void jsCallsOpenTheGiftPanelTheLoadOneOnTheBag() {
        room.open();
        JsCallMethodCore js = CoreManager.getCore(JsCallMethodCore.class);
        js.invoke("ui", "webOpenGiftComponent", "{\"giftType\":20011,\"sourcetype\":0}", null, room.activity);
        room.idle();
        assertTrue(panel("gift_componet").isVisible());

        // A second JS call on the already open panel with loadBagFirst true must switch its tab
        // group to the bag tab.
        js.invoke("ui", "loadGift", "{\"loadBagFirst\":true}", null, room.activity);
        room.idle();
        AdvancedRadioGroup tabs = panel("gift_componet").getView().findViewById(R.id.gift_tab_layout);
        assertEquals(R.id.tab_bag, tabs.getCheckedRadioButtonId());
    }

    @Test
    public void pageOpeningTheGiftsDuringAPkFirstChargeAsksALoggedOutViewerToLogIn() {
        room.open();
        ((PkCoreImpl) CoreManager.getCore(IPkCore.class)).setFirstChargeActive(true);
        EventCenter.getDefault().post(new MiPacketInfo(2, 0)); // the first-charge offer is open
        room.idle();
        LoginUtil.logout();
        // Read after logout, so the expected rise of one counts only the request the JS call
        // makes.
        int asked = LoginUtil.getLoginDialogRequests();

        CoreManager.getCore(JsCallMethodCore.class)
                .invoke("ui", "webOpenGiftComponent", "{\"giftType\":20011,\"sourcetype\":0}", null, room.activity);
        room.idle();
        assertEquals(asked + 1, LoginUtil.getLoginDialogRequests());
    }

    @Test
    public void loadEventInATalentScoutRoomOpensItsPanel() {
        ITalentScoutCoreStandIn talentScout = (ITalentScoutCoreStandIn) CoreManager.getCore(ITalentScoutCore.class);
        // The talent-scout flag and info are set before the room opens; tearDown sets them back to
        // false and null.
        talentScout.setTalentScoutOnValue(true);
        talentScout.setTalentScoutInfoValue(new TalentScoutInfo());
        room.open();
        EventCenter.getDefault().post(new LoadGiftComponentEvent());
        room.idle();
        // In this room the load event yields the talent-scout panel under its own tag, not the
        // plain gift panel.
        assertTrue(panel("gift_talent_scout_componet") instanceof TalentScoutGiftComponent);
        assertTrue(panel("gift_talent_scout_componet").isVisible());
    }
}
