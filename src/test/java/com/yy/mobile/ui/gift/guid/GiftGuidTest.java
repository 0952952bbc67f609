/*
 * Runs the gift guide end to end in a BarRoom. GiftCoreStandIn is given an enabled GuidInfo with
 * comboThreshold 2, gift 21 is named "rose" in GiftConfigParser, and the test waits until the
 * room's modules register a listener on the StreamLightManager. Two broadcasts of gift 21 from
 * different senders then make gift_layout show, with a small BubbleLayout tip beside it. A tap on
 * gift_layout must record a sendGift call for gift 21 to mic anchor 7007 with count 1. clear
 * removes the config item and guide info from the shared singletons and closes the room.
 */
package com.yy.mobile.ui.gift.guid;

import android.view.View;
import android.view.ViewGroup;

import com.garvato.core.CoreManager;
import com.garvato.core.gift.GiftConfigItemBase;
import com.garvato.core.gift.GiftConfigParser;
import com.garvato.core.gift.GiftContainer;
import com.garvato.core.gift.GiftCore;
import com.garvato.core.gift.GiftCoreImpl;
import com.garvato.core.gift.GiftCoreStandIn;
import com.garvato.core.gift.StreamLightManager;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.profile.BarRoom;
import com.yy.mobile.ui.widget.bubblelayout.BubbleLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Follow the crowd: two broadcasts of one gift offer it over the gift bead; a tap sends one to the same anchor. */
@RunWith(RobolectricTestRunner.class)
public class GiftGuidTest {

    private final BarRoom room = new BarRoom();

    @After
    public void clear() {
        GiftConfigParser.getInstance().setGiftConfigItem(21, null);
        ((GiftCoreStandIn) CoreManager.getCore(GiftCore.class)).setGiftGuildInfoValue(null);
        room.close();
    }

    /** A broadcast of gift 21 from {@code sender} to the anchor on the mic, as the server pushes it. */
    private static GiftContainer.StreamLightInfo broadcast(long sender) {
        // micUid 7007 is the anchor the tap must send to later; single sends with needNotifyPlay
        // set.
        GiftContainer.StreamLightInfo item = new GiftContainer.StreamLightInfo();
        item.giftId = 21;
        item.senderUid = sender;
        item.micUid = 7007L;
        item.sendNumber = 1;
        item.totalNumber = 1;
        item.needNotifyPlay = true;
        return item;
    }

    @Test
    public void twoBroadcastsOfOneGiftOfferItAndATapSendsIt() throws InterruptedException {
        GiftCoreStandIn giftCore = (GiftCoreStandIn) CoreManager.getCore(GiftCore.class);
        GiftCoreImpl.GuidInfo guide = new GiftCoreImpl.GuidInfo();
        guide.enabled = 1;
        // Two broadcasts of one gift meet this threshold, which is why the test receives exactly
        // two.
        guide.comboThreshold = 2;
        guide.maxSentCount = 5;
        guide.stageLimit = 5;
        giftCore.setGiftGuildInfoValue(guide);
        giftCore.setLastGuildTime(0L);
        GiftConfigItemBase rose = new GiftConfigItemBase();
        rose.name = "rose";
        GiftConfigParser.getInstance().setGiftConfigItem(21, rose);
        StreamLightManager broadcasts = giftCore.getStreamLightManager();
        // Cleared so the wait below ends only when the room registers its own listener, not on one
        // left over from elsewhere.
        broadcasts.setGiftListener(null); // no room yet
        room.open();
        // Bounded wait of up to 50 tries, 50 ms each (about 2.5 s), idling the room each time
        // until the listener appears.
        for (int i = 0; i < 50 && broadcasts.getGiftListener() == null; i++) { // the room's modules come up
            Thread.sleep(50);
            room.idle();
        }
        // The guide stays hidden before any broadcast.
        assertFalse(room.shows(room.bar.getView().findViewById(R.id.gift_layout)));

        broadcasts.receive(broadcast(2002L));
        broadcasts.receive(broadcast(3003L));
        // Moves the paused main looper 3000 ms ahead so the delayed banner and guide work runs.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3000)); // the two banners play
        assertTrue(room.shows(room.bar.getView().findViewById(R.id.gift_layout)));
        View tip = null; // the guide's tip: a small bubble, not over the room
        // Keeps the last BubbleLayout child that holds a tv_close; if there is none, tip stays
        // null and the size check throws.
        for (int i = 0; i < ((ViewGroup) room.bar.getView()).getChildCount(); i++) {
            View child = ((ViewGroup) room.bar.getView()).getChildAt(i);
            tip = child instanceof BubbleLayout && child.findViewById(R.id.tv_close) != null ? child : tip;
        }
        View screen = room.activity.getWindow().getDecorView();
        // The tip must be under a quarter of the screen height and half its width, e.g. under 480
        // px tall on a 1920 px screen.
        assertTrue(tip.getHeight() < screen.getHeight() / 4 && tip.getWidth() < screen.getWidth() / 2);

        int before = giftCore.sendGiftCalls.size();
        room.tap(R.id.gift_layout);
        // The entry at the old size is the tap's call: index 0 is the gift id, 1 the recipient
        // uid, 2 the count.
        Object[] call = giftCore.sendGiftCalls.get(before);
        assertEquals(21, call[0]);
        assertEquals(7007L, call[1]);
        assertEquals(1, call[2]);
    }
}
