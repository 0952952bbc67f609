package com.yy.live.module.giftmodule;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.duowan.mobile.entlive.HostActivities;
import com.duowan.mobile.entlive.events.TeamPkFreeGiftNoticeEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.gift.GiftCore;
import com.garvato.core.gift.GiftCoreStandIn;
import com.garvato.core.gift.PkFreeGiftInfo;
import com.yy.live.module.ModuleRoom;
import com.yy.mobile.plugin.pluginunionlive.PluginBus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * F-gift module: it asks the host whether the wall-thump gift was bought; a team-PK free gift notice
 * shows the gift over the room; the gift layer goes with the room.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftModuleTest {

    @After
    public void closeHostActivities() {
        HostActivities.closeAll();
    }

    @Test
    public void teamPkFreeGiftIsShown() {
        ModuleRoom room = new ModuleRoom();
        ViewGroup layer = room.context.getContainer(0);
        GiftCoreStandIn gifts = (GiftCoreStandIn) CoreManager.getCore(GiftCore.class);
        // The core is shared across tests, so the count is taken before loading and compared
        // after.
        int checks = gifts.checkBuyWallThumpGiftCalls.size();
        GiftModule module = room.load(new GiftModule());
        assertEquals("the wall-thump purchase is checked", checks + 1, gifts.checkBuyWallThumpGiftCalls.size());

        PkFreeGiftInfo gift = new PkFreeGiftInfo();
        gift.giftId = 20;
        gift.num = 3;
        PluginBus.INSTANCE.get().post(new TeamPkFreeGiftNoticeEvent(gift));
        room.idle();
        // The first child of layer 0 is the gift view, and its first child is the count text: a
        // count of 3 shows as "x3".
        TextView shown = (TextView) ((ViewGroup) layer.getChildAt(0)).getChildAt(0);
        assertEquals(View.VISIBLE, shown.getVisibility());
        assertEquals("x3", shown.getText().toString());

        room.unload(module);
        // Unloading removes everything the module put into layer 0.
        assertEquals(0, layer.getChildCount());
    }
}
