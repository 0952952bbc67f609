/*
 * Tests SwivelChairActivity against the plug-in bus and the registered TurnChairCore. The first
 * test sends the turn-chair action and expects that activity to be the next one started. The
 * second builds the activity, posts user info and waits for the panel. It then posts a round
 * snapshot and a bet, checking the state, time, round bet and diamond texts after each step. start
 * runs before every test and resets isCreateTurnChairAttachedActivity, a static flag that would
 * otherwise carry over between tests.
 */
package com.yy.mobile.ui.swivelChair;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.duowan.mobile.entlive.events.TurnChairBettingEvent;
import com.duowan.mobile.entlive.events.TurnChairMainEvent;
import com.duowan.mobile.entlive.events.TurnChairUserInfoEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.turnchair.TurnChairCore;
import com.garvato.core.turnchair.TurnChairCoreStandIn;
import com.yy.android.small.Small;
import com.yy.mobile.plugin.pluginunionlive.PluginBus;
import com.yy.mobile.plugin.pluginunionlive.PluginEntryPoint;
import com.yy.mobile.plugin.pluginunionlive.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The swivel-chair game: the launch action opens it; a round's snapshot, the heartbeat and a bet show on it. */
@RunWith(RobolectricTestRunner.class)
public class SwivelChairGameTest {

    @Before
    public void start() {
        ARouter.init(RuntimeEnvironment.getApplication()); // the host's Application does this
        new PluginEntryPoint().start(RuntimeEnvironment.getApplication());
        SwivelChairActivity.isCreateTurnChairAttachedActivity = false;
    }

    @Test
    public void turnChairActionOpensTheGame() {
        // The intent is only recorded by Robolectric's shadow of the application, not launched, so
        // the next started activity can be read back.
        Small.startAction(new Intent("LIVE_ACTION_TURN_CHAIR"), RuntimeEnvironment.getApplication());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SwivelChairActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void roundTicksAndBetShowOnTheGame() throws Exception {
        ActivityController<SwivelChairActivity> controller = Robolectric.buildActivity(SwivelChairActivity.class).setup();
        SwivelChairActivity activity = controller.get();
        TurnChairCoreStandIn core = (TurnChairCoreStandIn) CoreManager.getCore(TurnChairCore.class);
        // The text checked at the end shows 200, which is this 300 less the 100 bet.
        PluginBus.INSTANCE.get().post(new TurnChairUserInfoEvent(0, 300, 5, new HashMap<Integer, Integer>()));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600)); // the panel is built after 500 ms
        assertTrue(core.isQueryPending());

        ArrayList<Map<String, String>> ranks = new ArrayList<>();
        // Seven anchor entries with ranks 1 to 7, each with multiple "2". Every value is a string
        // because the event takes string maps.
        for (int rank = 1; rank <= 7; rank++) {
            Map<String, String> anchor = new HashMap<>();
            anchor.put("rank", String.valueOf(rank));
            anchor.put("nick", "anchor" + rank);
            anchor.put("multiple", "2");
            ranks.add(anchor);
        }
        PluginBus.INSTANCE.get().post(new TurnChairMainEvent(0, "r1", 1, 25,
                ranks, new ArrayList<>(Arrays.asList(10, 100, 1000))));
        // The 300 ms is only a wait for that thread. The idle that follows then runs what it
        // posted to the main looper.
        Thread.sleep(300); // the heartbeat's first tick comes at once from its timer thread
        shadowOf(getMainLooper()).idle();
        assertEquals("请下注", ((TextView) activity.findViewById(R.id.tx_game_state)).getText().toString());
        assertEquals("15", ((TextView) activity.findViewById(R.id.tx_game_time)).getText().toString());

        Map<Integer, Integer> bets = new HashMap<>();
        bets.put(1, 100);
        // A bet of 100 under key 1 for round r1. The round-bet text must show that 100.
        PluginBus.INSTANCE.get().post(new TurnChairBettingEvent(0, "r1", 1, 1, 0, bets));
        shadowOf(getMainLooper()).idle();
        assertEquals("本轮投注:100", ((TextView) activity.findViewById(R.id.tx_current_betting_diamond)).getText().toString());
        assertEquals("我的碎钻 200", ((TextView) activity.findViewById(R.id.turnchair_blue_diamond)).getText().toString());
        // Runs the rest of the lifecycle so the activity's destroy work runs before the next test.
        controller.pause().stop().destroy();
    }
}
