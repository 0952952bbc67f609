/*
 * Follows a turntable lottery broadcast through to an effect module's view. nameShown loads
 * NewTurnTableModule and the given effect module into a fresh ModuleRoom, then feeds a lottery
 * info through the broadcast core. It takes the one item the turntable queued on
 * UserInterfaceQueue's ballon_biggift queue and posts it back on PluginBus as a
 * LotteryPluginEvent. It returns the text of the view whose id the caller passes. Each test pairs
 * its effect module with its own gift id and name view id, and expects the sender name set in the
 * info.
 */
package com.yy.live.module.turntable;

import android.widget.TextView;

import com.duowan.mobile.entlive.HostActivities;
import com.duowan.mobile.entlive.events.LotteryPluginEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.broadcast.BroadcastCore;
import com.garvato.core.broadcast.BroadcastCoreStandIn;
import com.garvato.core.channel.userinterfaceQueue.UserInterfaceItem;
import com.garvato.core.channel.userinterfaceQueue.UserInterfaceQueue;
import com.yy.live.basic.ELBasicModule;
import com.yy.live.module.ModuleRoom;
import com.yy.live.module.heatball.HotBallModule;
import com.yy.live.module.magichat.MagicHatModule;
import com.yy.mobile.plugin.pluginunionlive.PluginBus;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.turntable.info.TurnTableLottoryInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * A lottery broadcast of the channel reaches the room's turntable, which queues it with
 * the host; handed back, the heat ball or the magic hat shows who sent it.
 */
@RunWith(RobolectricTestRunner.class)
public class LotteryBroadcastTest {

    @After
    public void closeHostActivities() {
        HostActivities.closeAll();
    }

    /**
     * The room with the turntable and the effect module up; the broadcast sent and handed back by
     * the host: the name shown in the effect's view of that id.
     */
    @SuppressWarnings("rawtypes")
    private static String nameShown(ELBasicModule effect, String giftId, int nameViewId) {
        ModuleRoom room = new ModuleRoom();
        // The queue is static, so it is reset before loading; that way the poll below sees only
        // this broadcast.
        UserInterfaceQueue.reset();
        NewTurnTableModule turntable = room.load(new NewTurnTableModule());
        room.load(effect);
        TurnTableLottoryInfo info = new TurnTableLottoryInfo();
        info.giftId = giftId;
        info.fromName = "lily";
        info.treasureId = "9";
        info.noble = "0";
        info.comboCnt = "2";
        info.numPerCombo = "3";
        ((BroadcastCoreStandIn) CoreManager.getCore(BroadcastCore.class)).receiveLotteryBroadcast(info);
        UserInterfaceItem item = UserInterfaceQueue.getQueue("ballon_biggift").poll();
        // A second poll returning null shows the turntable queued exactly one item.
        assertNull(UserInterfaceQueue.getQueue("ballon_biggift").poll());
        PluginBus.INSTANCE.get().post(new LotteryPluginEvent(item)); // the effect animates from here on
        // The name is read with no idle after the post, so the effect has filled it in while
        // handling the event.
        String name = ((TextView) room.box.findViewById(nameViewId)).getText().toString();
        // Both modules' views are torn down by hand, because the room is never unloaded here.
        effect.onDestroyView();
        turntable.onDestroyView();
        return name;
    }

    @Test
    public void heatBallShowsTheSender() {
        assertEquals("lily", nameShown(new HotBallModule(), "401", R.id.ball_user_name));
    }

    @Test
    public void magicHatShowsTheSender() {
        assertEquals("lily", nameShown(new MagicHatModule(), "402", R.id.magic_user_name));
    }
}
