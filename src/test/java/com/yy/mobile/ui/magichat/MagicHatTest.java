/*
 * Drives magic-hat and crystal-ball drops. drop() opens a live room with MagicHatModule, joins
 * 7305, logs in viewer 1001, resets the UserInterfaceQueue and pushes a TurnTableLottoryInfo
 * through receiveLotteryBroadcast. It then posts the queued ballon_biggift item back as a
 * LotteryPluginEvent and waits for a draw. The tap test expects grabChest for treasure 9 and gift
 * 402. The crystal-ball test expects the Y2APlayer to load an effect file placed in
 * ChestFileLoader's directory. The last test builds MagicHatController and
 * MagicCrystalBallController by hand, feeds a CrystalBallEvent and checks the queue duration, the
 * texts and the grab request.
 */
package com.yy.mobile.ui.magichat;

import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.mobile.entlive.HostActivities;
import com.duowan.mobile.entlive.LiveRoomTestRoom;
import com.duowan.mobile.entlive.OnScreen;
import com.duowan.mobile.entlive.events.CrystalBallEvent;
import com.duowan.mobile.entlive.events.LotteryPluginEvent;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreManager;
import com.garvato.core.broadcast.BroadcastCore;
import com.garvato.core.broadcast.BroadcastCoreStandIn;
import com.garvato.core.channel.userinterfaceQueue.UserInterfaceItem;
import com.garvato.core.channel.userinterfaceQueue.UserInterfaceQueue;
import com.garvato.core.gift.GiftMessage;
import com.yy.live.module.magichat.MagicHatModule;
import com.yy.mobile.EventCenter;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.plugin.main.events.GrabChestEvent;
import com.yy.mobile.plugin.pluginunionlive.PluginBus;
import com.yy.mobile.plugin.pluginunionlive.PluginEntryPoint;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.turntable.info.TurnTableLottoryInfo;
import com.yy.mobile.ui.y2a.ChestFileLoader;
import com.yy.y2aplayerandroid.Y2APlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * A magic-hat gift (402) waits in the host's drop queue; when the host hands it back, the
 * magic hat shows the sender and the combo, and a tap asks the server to grab it.
 */
@RunWith(RobolectricTestRunner.class)
public class MagicHatTest {

    /**
     * Stays null in the test that builds controllers by hand, hence the null check in closeRoom.
     */
    private LiveRoomTestRoom room;

    @After
    public void closeRoom() {
        HostActivities.closeAll();
        if (room != null) {
            room.close();
        }
        LoginUtil.logout();
    }

    /** The live room open, a viewer in, and a lottery drop of this gift broadcast and handed back by the host. */
    private void drop(String giftId) {
        room = new LiveRoomTestRoom();
        room.join(7305);
        LoginUtil.login(1001L, "fan", null);
        room.module(MagicHatModule.class);
        // Reset right before the broadcast so the poll below returns this drop's item.
        UserInterfaceQueue.reset();
        TurnTableLottoryInfo info = new TurnTableLottoryInfo();
        info.giftId = giftId;
        info.fromName = "lily";
        info.treasureId = "9";
        info.noble = "";
        info.comboCnt = "2";
        info.numPerCombo = "3";
        ((BroadcastCoreStandIn) CoreManager.getCore(BroadcastCore.class)).receiveLotteryBroadcast(info);
        // The poll expects the broadcast to have queued its item synchronously; an empty queue
        // would hand back null.
        PluginBus.INSTANCE.get().post(new LotteryPluginEvent(UserInterfaceQueue.getQueue("ballon_biggift").poll()));
        // Lays the room out so the touch events below land on a measured view.
        OnScreen.drawn();
    }

    @Test
    public void aTapOnTheDroppedHatGrabsIt() {
        drop("402");
        // Touches go to iv_magichat's parent, the view that handles taps.
        View hat = (View) room.activity.findViewById(R.id.iv_magichat).getParent();
        long t = SystemClock.uptimeMillis();
        // A down then an up 50 ms later at (1,1) make a real tap through the touch path instead of
        // performClick.
        hat.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        hat.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        room.idle();
        List<Object> sent = AbstractBaseCore.getSentRequests();
        assertEquals("grabChest[9, 402]", sent.get(sent.size() - 1).toString());
    }

    @Test
    public void aDroppedCrystalBallPlaysItsAnimation() throws IOException {
        ChestFileLoader.getDir().mkdirs();
        // An empty file is enough, since the check below only looks at the name of the loaded
        // file.
        new File(ChestFileLoader.getDir(), "magic_crystal_ball_3.y2a").createNewFile(); // the host's unpacked effects
        drop("1443");
        Y2APlayer player = (Y2APlayer) room.activity.findViewById(R.id.rl_magic);
        // Up to 40 tries of 25 ms each, about one second, idling the room until the player reports
        // a loaded file.
        for (int i = 0; i < 40 && player.getLoadedFile() == null; i++) {
            LiveRoomTestRoom.sleep(25);
            room.idle();
        }
        // The loaded path is also the failure message, so a wrong or null file shows in the
        // report.
        assertTrue(String.valueOf(player.getLoadedFile()), String.valueOf(player.getLoadedFile()).endsWith("magic_crystal_ball_3.y2a"));
    }

    @Test
    public void magicHatGiftIsQueuedThenShown() {
        new PluginEntryPoint().start(RuntimeEnvironment.getApplication());
        UserInterfaceQueue.reset();
        FragmentActivity activity = HostActivities.open(FragmentActivity.class);
        RelativeLayout container = new RelativeLayout(activity);
        activity.setContentView(container);
        MagicHatController hat = new MagicHatController(activity, container);
        MagicCrystalBallController ball = new MagicCrystalBallController();
        ball.attach(activity);
        ball.create(null, container);

        GiftMessage.Body body = new GiftMessage.Body();
        body.giftId = 402;
        body.fromUid = 5L;
        body.fromName = "Alice";
        body.comboCnt = 2;
        body.numPerCombo = 3;
        // The event on PluginBus is expected to queue the hat rather than show it; the queue check
        // below confirms that.
        PluginBus.INSTANCE.get().post(new CrystalBallEvent(1, body));

        UserInterfaceItem item = UserInterfaceQueue.getQueue("ballon_biggift").poll();
        assertNotNull(item);
        // The queued item carries an 8000 ms display time.
        assertEquals(8000L, item.duration);
        PluginBus.INSTANCE.get().post(new LotteryPluginEvent(item));

        assertNotNull(container.findViewById(R.id.iv_magichat));
        assertEquals("Alice", ((TextView) container.findViewById(R.id.magic_user_name)).getText().toString());
        // numPerCombo 3 and comboCnt 2 give the "3x2" part of the tip text.
        assertEquals("3x2组", ((TextView) container.findViewById(R.id.tv_tip)).getText().toString());

        // The login happens after the hat shows and before the click.
        LoginUtil.login(1001L, "fan", null);
        ((View) container.findViewById(R.id.iv_magichat).getParent()).performClick();
        List<Object> sent = AbstractBaseCore.getSentRequests();
        // The regex accepts any treasure id, because the body sets none; only gift 402 is fixed.
        assertTrue(sent.get(sent.size() - 1).toString(), sent.get(sent.size() - 1).toString().matches("grabChest\\[.*, 402\\]"));
        EventCenter.getDefault().post(new GrabChestEvent(0, Collections.singletonMap("RED_DIAMOND", "5"), 0, "", ""));
        // Result 0 with RED_DIAMOND "5"; the grabbed amount 5 is added to the combo tip.
        assertEquals("3x2组，您抢得5魔术帽", ((TextView) container.findViewById(R.id.tv_tip)).getText().toString());
        LoginUtil.logout();
        // The hand-built controllers are released here because closeRoom only handles the room and
        // activities.
        hat.releaseBus();
        ball.destroy();
    }
}
