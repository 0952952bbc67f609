/*
 * Runs SwivelChairLogic's countdown by hand: start(12, "g1") followed by fourteen onTick calls.
 * The plug-in bus's SwivelChairTickEvent and GameEndEvent streams are recorded as "phase:time"
 * strings and win flags. The expected ticks are two of phase 0, five of phase 1 and five of phase
 * 2, twelve in all, the 12 passed to start. They are followed by exactly one GameEndEvent with
 * isWin false, and no request reaches the TurnChairCore.
 */
package com.yy.mobile.ui.swivelChair;

import com.duowan.mobile.entlive.events.GameEndEvent;
import com.duowan.mobile.entlive.events.SwivelChairTickEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.turnchair.TurnChairCore;
import com.garvato.core.turnchair.TurnChairCoreStandIn;
import com.yy.mobile.plugin.pluginunionlive.PluginBus;
import com.yy.mobile.plugin.pluginunionlive.PluginEntryPoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;

import static org.junit.Assert.assertEquals;

/** A round's countdown walks the betting, spin and result phases, and its end is announced once. */
@RunWith(RobolectricTestRunner.class)
public class SwivelChairCountdownTest {

    @Test
    public void phasesCountDownAndTheEndIsPostedOnce() {
        new PluginEntryPoint().start(RuntimeEnvironment.getApplication());
        List<String> ticks = new ArrayList<>();
        List<Boolean> ends = new ArrayList<>();
        CompositeDisposable subscriptions = new CompositeDisposable();
        // Both subscriptions go into one CompositeDisposable, so a single dispose after the run
        // detaches them from the shared bus.
        subscriptions.add(PluginBus.INSTANCE.get().register(SwivelChairTickEvent.class, false, true)
                .subscribe(e -> ticks.add(e.tickPhase + ":" + e.tickTime)));
        subscriptions.add(PluginBus.INSTANCE.get().register(GameEndEvent.class, false, true)
                .subscribe(e -> ends.add(e.isWin)));
        TurnChairCoreStandIn core = (TurnChairCoreStandIn) CoreManager.getCore(TurnChairCore.class);
        // Requests left by earlier tests are cleared, so the final size check counts only this
        // round's.
        core.clearRequests();

        SwivelChairLogic logic = new SwivelChairLogic();
        logic.start(12, "g1");
        // Fourteen calls for a twelve-tick round: the two extra ticks check that nothing more is
        // posted, and that the end is not announced again.
        for (int i = 0; i < 14; i++) {
            logic.onTick();
        }
        logic.release();
        subscriptions.dispose();

        assertEquals(Arrays.asList("0:2", "0:1", "1:5", "1:4", "1:3", "1:2", "1:1",
                "2:5", "2:4", "2:3", "2:2", "2:1"), ticks);
        assertEquals(Arrays.asList(false), ends);
        assertEquals(0, core.getRequests().size()); // two betting ticks ask nothing of the server
    }
}
