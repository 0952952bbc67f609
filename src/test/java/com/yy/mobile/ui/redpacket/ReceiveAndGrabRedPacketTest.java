/*
 * Covers the viewer side of a red packet. A RedPacketBroadcastEvent posted on the PluginBus pops
 * up RedPacketGetComponet, its rob button sends a grab for that packet id to the test room's core,
 * and a GrabRedPacketRspEvent for the same id updates that same popup. The room records each core
 * call, so grab arguments are checked directly.
 */
package com.yy.mobile.ui.redpacket;

import android.view.View;

import com.duowan.mobile.entlive.HostActivities;
import com.duowan.mobile.entlive.events.GrabRedPacketRspEvent;
import com.duowan.mobile.entlive.events.RedPacketBroadcastEvent;
import com.garvato.core.redpacket.GetPacketInfo;
import com.garvato.core.redpacket.GrabRedPacketInfo;
import com.yy.mobile.plugin.pluginunionlive.PluginBus;
import com.yy.mobile.plugin.pluginunionlive.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** A packet the server broadcasts pops up, the rob button grabs it, and the grab result is shown. */
@RunWith(RobolectricTestRunner.class)
public class ReceiveAndGrabRedPacketTest {

    /**
     * Closes the host activities after each test so the popup of one test is never seen by the
     * next.
     */
    @After
    public void closeHostActivities() {
        HostActivities.closeAll();
    }

    @Test
    public void broadcastPacketIsShownGrabbedAndItsResultShown() {
        RedPacketTestRoom room = new RedPacketTestRoom();
        // Building the room alone has already queried the packet list once, with 1 as its only
        // argument.
        assertArrayEquals(new Object[]{1}, room.core.queryRedPacketListCalls.get(0));

        PluginBus.INSTANCE.get().post(new RedPacketBroadcastEvent(
                new GetPacketInfo("rp1", Collections.singletonMap("nick", "Anchor"))));
        room.shown("RedPacketGetComponet").getView().findViewById(R.id.btn_rob).performClick();
        // The grab carries only the id of the broadcast packet.
        assertArrayEquals(new Object[]{"rp1"}, room.core.grabRedPacketCalls.get(0));

        GrabRedPacketInfo result = new GrabRedPacketInfo();
        result.redPacketId = "rp1";
        result.grabUser = new GrabRedPacketInfo.RedPacketUser();
        result.grabUser.money = 88;
        // The answer names the same packet "rp1" as the broadcast, and the grabbed user's money 88
        // ends up as the text "88".
        PluginBus.INSTANCE.get().post(new GrabRedPacketRspEvent(result));
        assertEquals("88", ((android.widget.TextView) room.shown("RedPacketGetComponet").getView()
                .findViewById(R.id.tv_rob_money)).getText().toString());
        room.close();
    }

    @Test
    public void roundOverWithNobodyGrabbingShowsTheResultWithoutAnAmount() {
        RedPacketTestRoom room = new RedPacketTestRoom();
        PluginBus.INSTANCE.get().post(new RedPacketBroadcastEvent(
                new GetPacketInfo("rp2", Collections.singletonMap("nick", "Anchor"))));
        room.shown("RedPacketGetComponet").getView().findViewById(R.id.btn_rob).performClick();

        GrabRedPacketInfo result = new GrabRedPacketInfo(); // the server: the round is over, nobody grabbed
        result.redPacketId = "rp2";
        result.result = 5;
        PluginBus.INSTANCE.get().post(new GrabRedPacketRspEvent(result));
        // With result 5 and no grabUser set, the result layout shows while the info text is
        // hidden; INVISIBLE keeps its space in the layout.
        View shown = room.shown("RedPacketGetComponet").getView();
        assertEquals(View.VISIBLE, shown.findViewById(R.id.layout_rob_result).getVisibility());
        assertEquals(View.INVISIBLE, shown.findViewById(R.id.tv_rob_info).getVisibility());
        room.close();
    }
}
