/*
 * Loads GiftComponentModule into a ModuleRoom and drives the stream light manager of the
 * registered GiftCore with gift broadcasts. Loading the module sets the manager's gift listener
 * and unloading clears it. Each test calls setActive(true) before receiving. Each receive idles
 * the looper for the banner's entry, then looks for banner views by the sender's nickname in the
 * room's box, so an empty result means no banner.
 */
package com.yy.mobile.ui.streamlight;

import android.view.View;

import com.duowan.mobile.entlive.HostActivities;
import com.garvato.core.CoreManager;
import com.garvato.core.gift.GiftContainer;
import com.garvato.core.gift.GiftCore;
import com.garvato.core.gift.GiftCoreStandIn;
import com.garvato.core.gift.StreamLightManager;
import com.yy.live.module.ModuleRoom;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.GiftUIShowEvent;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.util.DensityUtil;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The gift module's stream light: a combo gift broadcast shows a banner with the sender's name,
 * unless the host enabled that gift's setting and another user sent it.
 */
@RunWith(RobolectricTestRunner.class)
public class StreamLightBannerTest {

    /**
     * Closes the room's host activities after each test, pass or fail.
     */
    @After
    public void closeHostActivities() {
        HostActivities.closeAll();
    }

    /**
     * Sends a single gift through the overload below, with number 1.
     */
    private static ArrayList<View> receive(ModuleRoom room, StreamLightManager manager, String giftName) {
        return receive(room, manager, giftName, 1);
    }

    /**
     * Builds the broadcast with sender 1001, gift 20 and nickname "Alice", using number for both
     * the sent and the total count. It then lists every view in room.box that shows "Alice". When
     * a banner shows, the list holds exactly one view, the nickname, and its parent is the banner.
     */
    private static ArrayList<View> receive(ModuleRoom room, StreamLightManager manager, String giftName, int number) {
        GiftContainer.StreamLightInfo gift = new GiftContainer.StreamLightInfo();
        gift.senderUid = 1001;
        gift.giftId = 20;
        gift.giftName = giftName;
        gift.sendNumber = number;
        gift.totalNumber = number;
        gift.nickName = "Alice";
        gift.toName = "Bob";
        manager.receive(gift);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300)); // the banner's entry
        ArrayList<View> shown = new ArrayList<View>();
        room.box.findViewsWithText(shown, "Alice", View.FIND_VIEWS_WITH_TEXT);
        return shown;
    }

    @Test
    public void comboBroadcastShowsBanner() {
        ModuleRoom room = new ModuleRoom();
        GiftComponentModule module = room.load(new GiftComponentModule());
        StreamLightManager manager = ((GiftCore) CoreManager.getCore(GiftCore.class)).getStreamLightManager();
        // Loading the module is what sets the listener; it is checked again for null after unload.
        assertNotNull(manager.getGiftListener());
        manager.setActive(true); // as the room's GiftStreamLightModule does

        ArrayList<View> shown = receive(room, manager, "rose");
        assertEquals(1, shown.size());
        // The match is the banner's nickname item, and its parent, the banner, is visible.
        assertEquals(R.id.general_nickName_item, shown.get(0).getId());
        assertEquals(View.VISIBLE, ((View) shown.get(0).getParent()).getVisibility());

        room.unload(module);
        // Unloading removes the listener, so broadcasts no longer reach the module.
        assertNull(manager.getGiftListener());
    }

    @Test
    public void comboOfSixDigitsShowsBannerThatLeaves() {
        ModuleRoom room = new ModuleRoom();
        GiftComponentModule module = room.load(new GiftComponentModule());
        StreamLightManager manager = ((GiftCore) CoreManager.getCore(GiftCore.class)).getStreamLightManager();
        manager.setActive(true);

        // 123456 is sent as both counts; a six-digit combo still shows the banner, taken as the
        // nickname view's parent.
        View banner = (View) receive(room, manager, "rose", 123456).get(0).getParent();
        assertEquals(View.VISIBLE, banner.getVisibility());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3)); // the combo's countdown
        // After the countdown the banner turns INVISIBLE and stays in the layout rather than being
        // removed.
        assertEquals(View.INVISIBLE, banner.getVisibility());
        room.unload(module);
    }

    @Test
    public void bannerKeepsItsShapeWhenTheGiftPanelOpens() {
        ModuleRoom room = new ModuleRoom();
        GiftComponentModule module = room.load(new GiftComponentModule());
        StreamLightManager manager = ((GiftCore) CoreManager.getCore(GiftCore.class)).getStreamLightManager();
        manager.setActive(true);
        View banner = (View) receive(room, manager, "rose").get(0).getParent();

        EventCenter.getDefault().post(new GiftUIShowEvent()); // as the gift panel does on show
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100)); // the next frames
        View background = banner.findViewById(R.id.streamlight_bg);
        // The background keeps its 225dp width, converted to pixels for the test screen, after the
        // panel event.
        assertEquals(DensityUtil.dip2px(room.activity, 225), background.getWidth());
        room.unload(module);
    }

    @Test
    public void giftTheHostEnabledShowsNoBannerForAnotherSender() {
        ModuleRoom room = new ModuleRoom();
        GiftComponentModule module = room.load(new GiftComponentModule());
        GiftCoreStandIn gifts = (GiftCoreStandIn) CoreManager.getCore(GiftCore.class);
        gifts.getStreamLightManager().setActive(true);
        gifts.setGiftEnabled("rocket", 1, true); // the host's gift setting

        // With the setting on, a "rocket" broadcast from sender 1001 shows nothing: no view with
        // "Alice" appears.
        assertEquals(0, receive(room, gifts.getStreamLightManager(), "rocket").size());
        // Switches the setting back off on the shared core so it does not carry into other tests.
        gifts.setGiftEnabled("rocket", 1, false);
        room.unload(module);
    }
}
