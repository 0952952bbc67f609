/*
 * Checks the encourage-gift widget on the room bar. Free-gift config items go into the
 * GiftConfigParser singleton before the room opens. The test then checks that the send word shows
 * and is laid out above the gift bead, and that two taps produce exactly one free-gift request.
 * The @After method empties the config list, because the singleton outlives each test.
 */
package com.yy.mobile.ui.profile.encouragegift;

import android.view.View;

import com.duowan.mobile.entlive.OnScreen;
import com.garvato.core.CoreManager;
import com.garvato.core.gift.GiftConfigParser;
import com.garvato.core.gift.GiftConfigParser.FreeGiftConfigItem;
import com.garvato.core.gift.GiftCore;
import com.garvato.core.gift.GiftCoreStandIn;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.profile.BarRoom;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Encourage gift: in a room the earned free gift shows over the gift bead, and one tap sends it to the anchor. */
@RunWith(RobolectricTestRunner.class)
public class EncourageGiftTest {

    private final BarRoom room = new BarRoom();

    @After
    public void clear() {
        GiftConfigParser.getInstance().setFreeGiftConfigItems(Collections.<FreeGiftConfigItem>emptyList());
        room.close();
    }

    /**
     * Builds a count-down item with the given type and num; callers can clear isCountDown
     * afterwards.
     */
    private static FreeGiftConfigItem countDownGift(int type, int num) {
        FreeGiftConfigItem item = new FreeGiftConfigItem();
        item.type = type;
        item.num = num;
        item.isCountDown = true;
        return item;
    }

    @Test
    public void earnedGiftShowsAndIsSentOnce() {
        // Two items: type 60 with count-down turned off, and type 61 with num 3 with count-down
        // on. The request below carries 61 and 3.
        FreeGiftConfigItem plain = countDownGift(60, 1);
        plain.isCountDown = false;
        GiftConfigParser.getInstance().setFreeGiftConfigItems(Arrays.asList(plain, countDownGift(61, 3)));
        room.open();
        View send = room.bar.getView().findViewById(R.id.tvEncourage);
        assertTrue(room.shows(send));
        OnScreen.drawn(); // the gift over its send word, both over the gift bead
        OnScreen.apart(room.bar.getView().findViewById(R.id.ivGiftIcon), send, room.bar.getView().findViewById(R.id.btn_gift));
        // The send word's bottom must be at or above the gift bead's top, so the widget sits
        // wholly above the bead.
        assertTrue(OnScreen.of(send).bottom <= OnScreen.of(room.bar.getView().findViewById(R.id.btn_gift)).top);

        GiftCoreStandIn giftCore = (GiftCoreStandIn) CoreManager.getCore(GiftCore.class);
        int before = giftCore.sentRequests.size();
        // Tapped twice on purpose; the size check below allows only one request.
        room.tap(R.id.tvEncourage);
        room.tap(R.id.tvEncourage);

        assertEquals(before + 1, giftCore.sentRequests.size());
        Object[] sent = giftCore.sentRequests.get(before);
        // Only the first four recorded elements are compared (method name, type 61, 7007L, num 3);
        // any further elements are ignored.
        assertArrayEquals(new Object[]{"sendFreeGift", 61, 7007L, 3}, Arrays.copyOf(sent, 4));
        assertFalse(room.shows(send));
    }
}
