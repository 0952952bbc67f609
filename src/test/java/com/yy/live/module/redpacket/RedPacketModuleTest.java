/*
 * Logs in user 1001, then loads RedPacketModule into a module room, and checks that loading made
 * exactly one new queryRedPacketListCalls entry on the red packet core, with 1 as its first
 * argument. Login and logout frame the test because the query depends on the login state.
 */
package com.yy.live.module.redpacket;

import com.duowan.mobile.entlive.HostActivities;
import com.garvato.core.CoreManager;
import com.garvato.core.redpacket.RedPacketCore;
import com.garvato.core.redpacket.RedPacketCoreStandIn;
import com.yy.live.module.ModuleRoom;
import com.yy.mobile.bizmodel.login.LoginUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** A logged-in viewer entering the room has the channel's red packet list asked for (viewer type 1). */
@RunWith(RobolectricTestRunner.class)
public class RedPacketModuleTest {

    @After
    public void tearDown() {
        HostActivities.closeAll();
        // Logs out so later tests don't run as the logged-in user.
        LoginUtil.logout();
    }

    @Test
    public void enteringTheRoomAsksForTheRedPackets() {
        ModuleRoom room = new ModuleRoom();
        // Login has to come before load, since the query is made while the module initialises.
        LoginUtil.login(1001L, "fan", null);
        RedPacketCoreStandIn core = (RedPacketCoreStandIn) CoreManager.getCore(RedPacketCore.class);
        // Counting first keeps calls made by the room setup out of the check.
        int before = core.queryRedPacketListCalls.size();

        RedPacketModule module = room.load(new RedPacketModule());
        // Loading adds exactly one call.
        assertEquals(before + 1, core.queryRedPacketListCalls.size());
        // The first value of that call is 1.
        assertEquals(1, core.queryRedPacketListCalls.get(before)[0]);
        room.unload(module);
    }
}
