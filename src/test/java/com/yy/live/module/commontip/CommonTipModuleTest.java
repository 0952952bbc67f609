package com.yy.live.module.commontip;

import android.view.View;
import android.widget.TextView;

import com.duowan.mobile.entlive.HostActivities;
import com.duowan.mobile.entlive.events.CommonTipBroadcastEvent;
import com.garvato.core.CoreManager;
import com.yy.live.module.ModuleRoom;
import com.yy.mobile.plugin.pluginunionlive.PluginBus;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.commontip.core.CommonTipCore;
import com.yy.mobile.ui.commontip.core.CommonTipInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** A common tip the server sent before the room came up is shown when the tip module comes up, and leaves with it. */
@RunWith(RobolectricTestRunner.class)
public class CommonTipModuleTest {

    @After
    public void closeHostActivities() {
        HostActivities.closeAll();
    }

    @Test
    public void earlierTipIsShownWhenModuleComesUp() {
        ModuleRoom room = new ModuleRoom();
        // The host has had the plug-in's cores made (ENT_GET_CORE), so the tip core listens.
        CoreManager.getCore(CommonTipCore.class);
        CommonTipInfo info = new CommonTipInfo();
        info.text = "Welcome to the room";
        // The tip is posted before the module exists. The tip core must keep it so the module can
        // show it when it comes up.
        PluginBus.INSTANCE.get().post(new CommonTipBroadcastEvent(info));

        CommonTipModule module = room.load(new CommonTipModule());
        // The tip view is looked for in layer 0 of the room's context.
        TextView tip = room.context.getContainer(0).findViewById(R.id.tv_tip_info);
        assertNotNull(tip);
        assertEquals("Welcome to the room", tip.getText().toString());
        assertEquals(View.VISIBLE, ((View) tip.getParent()).getVisibility());

        room.unload(module);
        // Unloading must remove the tip view from layer 0.
        assertNull(room.context.getContainer(0).findViewById(R.id.tv_tip_info));
    }
}
