/*
 * Checks the JS method ui.loadGift, which the plug-in start registers with JsCallMethodCore. Each
 * invoke posts a GiftLoadEvent on EventCenter, with loadBagFirst read from the JSON argument. A
 * subscriber collects the events into a list, so both calls can be checked in order.
 */
package com.yy.mobile.ui.gift.js;

import com.garvato.core.CoreManager;
import com.garvato.core.gift.GiftLoadEvent;
import com.garvato.core.jscallmethod.JsCallMethodCore;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.pluginunionlive.PluginEntryPoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A web page opens the room's gift bar through the JS method ui.loadGift that the start registers. */
@RunWith(RobolectricTestRunner.class)
public class LoadGiftJsTest {

    @Test
    public void loadGiftOpensTheBarWithTheBagFirstWhenAsked() {
        new PluginEntryPoint().start(RuntimeEnvironment.getApplication());
        List<GiftLoadEvent> loads = new ArrayList<>();
        // Events are appended as they are delivered. The size check follows the invokes directly,
        // so delivery is expected before invoke returns.
        EventCenter.getDefault().register(GiftLoadEvent.class, false, true).subscribe(loads::add);
        JsCallMethodCore js = CoreManager.getCore(JsCallMethodCore.class);

        js.invoke("ui", "loadGift", "{\"loadBagFirst\":true}", null, RuntimeEnvironment.getApplication());
        // An argument that is not JSON still yields an event, with loadBagFirst false.
        js.invoke("ui", "loadGift", "not json", null, RuntimeEnvironment.getApplication());

        assertEquals(2, loads.size());
        assertTrue(loads.get(0).loadBagFirst);
        assertFalse(loads.get(1).loadBagFirst);
    }
}
