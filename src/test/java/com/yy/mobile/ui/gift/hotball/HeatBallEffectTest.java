package com.yy.mobile.ui.gift.hotball;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.duowan.mobile.entlive.events.LotteryPluginEvent;
import com.garvato.core.channel.userinterfaceQueue.UserInterfaceItem;
import com.yy.mobile.plugin.pluginunionlive.PluginBus;
import com.yy.mobile.plugin.pluginunionlive.PluginEntryPoint;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.turntable.info.TurnTableLottoryInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** F9: a hot-ball lottery item from the queue shows the balloon with the sender's name. */
@RunWith(RobolectricTestRunner.class)
public class HeatBallEffectTest {

    @Test
    public void hotBallLotteryShowsTheBalloonWithTheSender() {
        new PluginEntryPoint().start(RuntimeEnvironment.getApplication());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout group = new FrameLayout(activity);
        HeatBallEffectController controller = new HeatBallEffectController(activity, group);
        try {
            TurnTableLottoryInfo other = new TurnTableLottoryInfo();
            other.giftId = "12";
            other.fromName = "nobody";
            PluginBus.INSTANCE.get().post(new LotteryPluginEvent(new UserInterfaceItem(0, other)));
            View root = group.getChildAt(0);
            assertEquals(View.GONE, root.getVisibility());

            TurnTableLottoryInfo info = new TurnTableLottoryInfo();
            info.giftId = "401";
            info.fromName = "lily";
            info.treasureId = "9";
            info.noble = "0";
            PluginBus.INSTANCE.get().post(new LotteryPluginEvent(new UserInterfaceItem(0, info)));
            assertEquals(View.VISIBLE, root.getVisibility());
            TextView name = ((ViewGroup) root).findViewById(R.id.ball_user_name);
            assertEquals("lily", name.getText().toString());
        } finally {
            controller.unregister();
        }
    }
}
