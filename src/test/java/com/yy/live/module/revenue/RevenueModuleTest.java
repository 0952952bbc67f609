/*
 * Builds a RevenueModule through its provider, loads it, and posts show, update and close activity
 * events on the plug-in bus. It checks the shown flag and the update count after each. After the
 * unload, a further show event must leave the module unchanged, which proves the unload ended its
 * subscription.
 */
package com.yy.live.module.revenue;

import com.duowan.mobile.entlive.HostActivities;
import com.duowan.mobile.entlive.events.CloseRevenueActEvent;
import com.duowan.mobile.entlive.events.ShowRevenueActEvent;
import com.duowan.mobile.entlive.events.UpdateRevenueActEvent;
import com.yy.live.module.ModuleRoom;
import com.yy.mobile.plugin.pluginunionlive.PluginBus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The revenue module follows the channel's revenue activity from its show, update and close notices. */
@RunWith(RobolectricTestRunner.class)
public class RevenueModuleTest {

    @After
    public void closeHostActivities() {
        HostActivities.closeAll();
    }

    @Test
    public void followsTheRevenueActivity() {
        ModuleRoom room = new ModuleRoom();
        // The module comes from RevenueModuleProvider, and the cast assumes the provider returns a
        // RevenueModule.
        RevenueModule module = room.load((RevenueModule) new RevenueModuleProvider().createModule());

        // No looper drain follows these posts, so the module must handle them synchronously.
        PluginBus.INSTANCE.get().post(new ShowRevenueActEvent());
        PluginBus.INSTANCE.get().post(new UpdateRevenueActEvent());
        assertTrue(module.isRevenueActShown());
        // One update event gives a count of 1.
        assertEquals(1, module.getUpdateCount());

        PluginBus.INSTANCE.get().post(new CloseRevenueActEvent());
        assertFalse(module.isRevenueActShown());

        room.unload(module);
        // Posted after unload, so a false flag shows the module no longer receives bus events.
        PluginBus.INSTANCE.get().post(new ShowRevenueActEvent());
        assertFalse(module.isRevenueActShown());
    }
}
