/*
 * Starts the plug-in, listens for BooleanStateEvent on the plug-in bus, and calls
 * setExtendLayoutVisible false then true on ExtendLayoutCore. It checks that both calls reached
 * the bus in order as the matching enabled values.
 */
package com.yy.live.module.extend;

import com.duowan.mobile.entlive.events.BooleanStateEvent;
import com.garvato.core.CoreManager;
import com.yy.mobile.plugin.pluginunionlive.PluginBus;
import com.yy.mobile.plugin.pluginunionlive.PluginEntryPoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

import static org.junit.Assert.assertEquals;

/** Other components toggle the extend layout through the service the start hands out. */
@RunWith(RobolectricTestRunner.class)
public class ExtendLayoutToggleTest {

    @Test
    public void toggleRequestReachesThePluginBus() {
        new PluginEntryPoint().start(RuntimeEnvironment.getApplication());
        List<Boolean> seen = new ArrayList<>();
        // Subscribes before the calls, since each call is expected to post at once.
        Disposable d = PluginBus.INSTANCE.get().register(BooleanStateEvent.class, false, true)
                .subscribe(e -> seen.add(e.enabled));
        // No looper drain follows, so the posts must reach the subscriber synchronously for the
        // two events to be counted.
        CoreManager.getCore(ExtendLayoutCore.class).setExtendLayoutVisible(false);
        CoreManager.getCore(ExtendLayoutCore.class).setExtendLayoutVisible(true);
        // Disposing before the asserts stops any later event from changing the list.
        d.dispose();
        assertEquals(2, seen.size());
        // The order of the list proves the order of the calls.
        assertEquals(false, seen.get(0));
        assertEquals(true, seen.get(1));
    }
}
