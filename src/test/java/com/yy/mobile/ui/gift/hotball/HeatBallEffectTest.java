/*
 * Follows a hot-ball lottery through HeatBallEffectController. A TurnTableLottoryInfo posted on
 * EventCenter is placed in the ballon_biggift UserInterfaceQueue. The balloon shows with the
 * sender's name only when that item comes back in a LotteryPluginEvent on PluginBus. A click on
 * the balloon sends grabChest with the treasure id and gift id, and a GrabChestEvent with a
 * RED_DIAMOND amount fills the tip. A gift 12 item is handed in first to show that other gifts
 * leave the balloon hidden. The finally block unregisters the controller, detaches the access and
 * logs out even if an assertion fails.
 */
package com.yy.mobile.ui.gift.hotball;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.duowan.mobile.entlive.HostActivities;
import com.duowan.mobile.entlive.events.LotteryPluginEvent;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.channel.userinterfaceQueue.UserInterfaceItem;
import com.garvato.core.channel.userinterfaceQueue.UserInterfaceQueue;
import com.yy.mobile.EventCenter;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.plugin.main.events.GrabChestEvent;
import com.yy.mobile.plugin.pluginunionlive.PluginBus;
import com.yy.mobile.plugin.pluginunionlive.PluginEntryPoint;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.turntable.TurnTableAccess;
import com.yy.mobile.ui.turntable.info.TurnTableLottoryInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

/**
 * The server's hot-ball lottery broadcast waits in the host's drop queue; handed back, it
 * shows the balloon with the sender's name, and a tap asks the server to grab its red diamonds.
 */
@RunWith(RobolectricTestRunner.class)
public class HeatBallEffectTest {

    @After
    public void closeHostActivities() {
        HostActivities.closeAll();
    }

    @Test
    public void hotBallBroadcastShowsTheBalloonAndATapGrabsIt() {
        new PluginEntryPoint().start(RuntimeEnvironment.getApplication());
        // Reset so the poll below returns the item this test queued.
        UserInterfaceQueue.reset();
        LoginUtil.login(1001L, "fan", null);
        FragmentActivity activity = HostActivities.open(FragmentActivity.class);
        TurnTableAccess access = new TurnTableAccess();
        access.attach(activity);
        FrameLayout group = new FrameLayout(activity);
        // The controller puts its root into group, which the test reads back as group's first
        // child.
        HeatBallEffectController controller = new HeatBallEffectController(activity, group);
        try {
            TurnTableLottoryInfo other = new TurnTableLottoryInfo();
            other.giftId = "12";
            other.fromName = "nobody";
            // Gift 12 is handed back directly, and the balloon must stay GONE for it.
            PluginBus.INSTANCE.get().post(new LotteryPluginEvent(new UserInterfaceItem(0, other)));
            View root = group.getChildAt(0);
            assertEquals(View.GONE, root.getVisibility());

            TurnTableLottoryInfo info = new TurnTableLottoryInfo();
            info.giftId = "401";
            info.fromName = "lily";
            info.treasureId = "9";
            info.noble = "0";
            EventCenter.getDefault().post(info);
            // The item the controller queued for gift 401; poll removes it so the queue is empty
            // again.
            UserInterfaceItem item = UserInterfaceQueue.getQueue("ballon_biggift").poll();
            PluginBus.INSTANCE.get().post(new LotteryPluginEvent(item));
            assertEquals(View.VISIBLE, root.getVisibility());
            TextView name = ((ViewGroup) root).findViewById(R.id.ball_user_name);
            assertEquals("lily", name.getText().toString());

            ((ViewGroup) root).getChildAt(0).performClick();
            List<Object> sent = AbstractBaseCore.getSentRequests();
            // The last sent request must list treasureId 9 then giftId 401.
            assertEquals("grabChest[9, 401]", sent.get(sent.size() - 1).toString());
            // Result 0 with RED_DIAMOND "20"; the tip must show the amount 20 taken from this map.
            EventCenter.getDefault().post(new GrabChestEvent(0, Collections.singletonMap("RED_DIAMOND", "20"), 0, "", ""));
            TextView tip = ((ViewGroup) root).findViewById(R.id.tv_tip);
            assertEquals("×1，您抢得20活动红钻", tip.getText().toString());
        } finally {
            controller.unregister();
            access.detach();
            LoginUtil.logout();
        }
    }
}
