/*
 * Runs FullSeviceBoradCastModule inside a LiveRoomTestRoom and feeds gift broadcasts through the
 * BroadcastQueue singleton. The room is joined to a channel before or after the module loads, then
 * room.idle and looper advances drive the queue. Checks cover the decor view's text and the
 * gift-broadcast counters in EntLiveDataManager. Each item lasts 8000 ms, so every 8-second looper
 * advance moves the queue on by one item.
 */
package com.yy.mobile.ui.fullservicebroadcast;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.duowan.mobile.entlive.LiveRoomTestRoom;
import com.garvato.core.messagequeue.BroadcastItem;
import com.garvato.core.messagequeue.BroadcastQueue;
import com.yy.entlivedata.EntLiveDataManager;
import com.yy.live.module.DiamondBroadcastModule.ui.FullSeviceBoradCastModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** In the live room every gift broadcast is shown in turn and counted for the room's statistics. */
@RunWith(RobolectricTestRunner.class)
public class GiftBroadcastCountTest {

    /**
     * Builds a level-graded gift broadcast from the named sender with the other constructor
     * arguments fixed. The duration of 8000 ms matches the 8-second looper steps below, so one
     * step ends one item.
     */
    private static BroadcastItem gift(String from, int level) {
        BroadcastItem item = new BroadcastItem(from, 1, 20001, 2, level, 777, 0, "anchor", "", new HashMap<>());
        item.duration = 8000;
        return item;
    }

    /**
     * Depth-first text search that ignores visibility: true if any TextView under view contains
     * part.
     */
    private static boolean showsText(View view, String part) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(part)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), part)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void giftBroadcastsAreShownInTurnAndCounted() {
        LiveRoomTestRoom room = new LiveRoomTestRoom();
        // Joins channel 88888 before the module is loaded.
        room.join(88888);
        room.module(FullSeviceBoradCastModule.class);
        View root = room.activity.getWindow().getDecorView();

        BroadcastQueue.getInstance().enqueue(gift("amy", 2)); // the host's queue takes the server's broadcasts
        BroadcastQueue.getInstance().enqueue(gift("bob", 4));
        // Only the first item is shown at this point; "bob" waits in the queue.
        room.idle();
        assertTrue(showsText(root, "amy"));
        // After amy's 8 s are up, bob's broadcast replaces it.
        ShadowLooper.idleMainLooper(8, TimeUnit.SECONDS);
        assertTrue(showsText(root, "bob"));
        // Both the gift key and the platform gift key must have been recorded by now.
        assertTrue(EntLiveDataManager.getInstance().getRecordCount(EntLiveDataManager.GIFT_BROADCAST_KEY) > 0);
        assertTrue(EntLiveDataManager.getInstance().getRecordCount(EntLiveDataManager.PLATFORM_GIFT_BROADCAST_KEY) > 0);
        ShadowLooper.idleMainLooper(8, TimeUnit.SECONDS); // the queue hands on nothing more
        room.close();
    }

    @Test
    public void broadcastIsCountedWhenTheRoomOpensInAJoinedChannel() {
        EntLiveDataManager.getInstance().reset(); // nothing recorded before the room
        LiveRoomTestRoom.hostJoins(88888); // the host joins, then opens the room
        LiveRoomTestRoom room = new LiveRoomTestRoom();
        room.module(FullSeviceBoradCastModule.class);

        BroadcastQueue.getInstance().enqueue(gift("amy", 2));
        room.idle();
        // Exactly one record: the reset above made the count start at zero, and one broadcast was
        // shown in a room opened into a channel the host had already joined.
        assertEquals(1, EntLiveDataManager.getInstance().getRecordCount(EntLiveDataManager.GIFT_BROADCAST_KEY));
        // Lets the item's 8 s run out before the room closes.
        ShadowLooper.idleMainLooper(8, TimeUnit.SECONDS);
        room.close();
    }
}
