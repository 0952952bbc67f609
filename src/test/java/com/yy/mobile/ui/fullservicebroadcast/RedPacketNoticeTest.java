/*
 * Checks that red-packet notices posted on PluginBus in a live room share one tip bubble, and that
 * the bubble hides on a timer. The collect helper gathers every view with the vault_tip_txt id, so
 * a second bubble would show up in the count.
 */
package com.yy.mobile.ui.fullservicebroadcast;

import android.view.View;
import android.view.ViewGroup;

import com.duowan.mobile.entlive.LiveRoomTestRoom;
import com.duowan.mobile.entlive.events.PRedPacketDiamondRemindBCEvent;
import com.yy.live.module.DiamondBroadcastModule.ui.FullSeviceBoradCastModule;
import com.yy.mobile.plugin.pluginunionlive.PluginBus;
import com.yy.mobile.plugin.pluginunionlive.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

/** "red packet sent" notices in the live room show in one bubble, which goes 5 s after the latest. */
@RunWith(RobolectricTestRunner.class)
public class RedPacketNoticeTest {

    /**
     * Adds every view with the vault_tip_txt id, shown or not, walking all descendants; duplicates
     * are counted, not merged.
     */
    private static void collect(View view, List<View> tips) {
        if (view.getId() == R.id.vault_tip_txt) {
            tips.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), tips);
            }
        }
    }

    @Test
    public void noticesShareOneBubbleThatGoes() {
        LiveRoomTestRoom room = new LiveRoomTestRoom();
        room.join(88888);
        room.module(FullSeviceBoradCastModule.class);

        // Two notices are posted back to back before the room runs any queued work.
        PluginBus.INSTANCE.get().post(new PRedPacketDiamondRemindBCEvent("amy", new HashMap<>()));
        PluginBus.INSTANCE.get().post(new PRedPacketDiamondRemindBCEvent("bob", new HashMap<>()));
        room.idle();
        List<View> tips = new ArrayList<>();
        collect(room.activity.getWindow().getDecorView(), tips);
        // One tip view in the whole window, and it is on screen.
        assertEquals(1, tips.size());
        assertEquals(true, tips.get(0).isShown());

        // 6 s is past the 5 s the class doc gives after the latest notice, so the bubble must be
        // hidden by now.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertEquals(false, tips.get(0).isShown());
        room.close();
    }
}
