package com.yy.live.module.treasure;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.duowan.mobile.entlive.HostActivities;
import com.duowan.mobile.entlive.events.HideOtherTipsEvent;
import com.yy.live.module.ModuleRoom;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.LoveAddPointNotifyEvent;
import com.yy.mobile.plugin.pluginunionlive.PluginBus;
import com.yy.mobile.ui.truelove.TreasureTipView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** The true-love module tips the intimacy points the server adds, and yields to another module's tips. */
@RunWith(RobolectricTestRunner.class)
public class TreasureModuleTest {

    @After
    public void closeHostActivities() {
        HostActivities.closeAll();
    }

    @Test
    public void addedPointsShowTipUntilAnotherTipTakesOver() {
        ModuleRoom room = new ModuleRoom();
        TreasureModule module = room.load(new TreasureModule());
        ViewGroup layer = room.context.getContainer(0);

        // The points arrive as a string, and the tip shows them as "+20" at its end.
        EventCenter.getDefault().post(new LoveAddPointNotifyEvent("20"));
        room.idle();
        // The tip is found by TIP_TAG, and the assertNull below relies on the same tag.
        View tip = layer.findViewWithTag(TreasureTipView.TIP_TAG);
        assertNotNull(tip);
        assertEquals("珍爱团亲密度+20", ((TextView) tip).getText().toString());

        // A hide event from another tip source takes the tip out of the layer, not just out of
        // sight.
        PluginBus.INSTANCE.get().post(new HideOtherTipsEvent("other"));
        room.idle();
        assertNull(layer.findViewWithTag(TreasureTipView.TIP_TAG));
        room.unload(module);
    }
}
