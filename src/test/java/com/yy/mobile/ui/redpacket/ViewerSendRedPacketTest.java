/*
 * Drives the viewer red packet flow through Robolectric. A click on RedPacketView's view queries
 * preset packet info. The popup found by redpacket_set_user then takes an amount and a phrase, and
 * its send button reaches the core's send call. RedPacketTestRoom supplies the activity and a core
 * that records each call, and events posted on PluginBus act as the server's replies. The second
 * test sets the top mic id to 0 to reach the toast path instead.
 */
package com.yy.mobile.ui.redpacket;

import android.view.View;
import android.widget.EditText;

import com.duowan.mobile.entlive.HostActivities;
import com.duowan.mobile.entlive.events.PreRedPacketRspEvent;
import com.duowan.mobile.entlive.events.SendRedPacketRspEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.basechannel.ChannelCoreStandIn;
import com.garvato.core.redpacket.PreSetPacketInfo;
import com.yy.mobile.pay.PayManager;
import com.yy.mobile.plugin.pluginunionlive.PluginBus;
import com.yy.mobile.plugin.pluginunionlive.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** A viewer taps the red packet button, sends an amount with a phrase to the top mic; unpaid, a recharge is asked for. */
@RunWith(RobolectricTestRunner.class)
public class ViewerSendRedPacketTest {

    /**
     * Runs after each test so that activities opened by one test don't stay open into the next.
     */
    @After
    public void closeHostActivities() {
        HostActivities.closeAll();
    }

    @Test
    public void viewerSendsToTopMicAndIsAskedToRechargeWhenUnpaid() {
        RedPacketTestRoom room = new RedPacketTestRoom();
        new RedPacketView(room.activity).getView().performClick();
        // The click queries preset info once, with the single argument 1.
        assertArrayEquals(new Object[]{1}, room.core.queryPreSetPacketInfoCalls.get(0));
        View popup = room.shown("redpacket_set_user").getView();
        // The preset reply is posted only after the popup exists, so the popup is there to receive
        // it.
        PluginBus.INSTANCE.get().post(new PreRedPacketRspEvent(new PreSetPacketInfo()));
        ((EditText) popup.findViewById(R.id.redpacket_set_money_value)).setText("30");
        ((EditText) popup.findViewById(R.id.redpacket_set_cmd_value)).setText("lucky");
        popup.findViewById(R.id.redpacket_set_send_btn).performClick();
        // The typed 30 reaches the core as 30000, which is 1000 times the typed value, and the
        // phrase arrives as typed.
        assertArrayEquals(new Object[]{7L, 1, 0L, 2, 30000L, 0, "lucky"}, room.core.sendRedPacketCalls.get(0));

        // PayManager is a shared instance, so the index of the next recharge request is taken from
        // the count before the reply rather than assumed to be 0.
        int before = PayManager.getInstance().showRechargeDialogCalls.size();
        PluginBus.INSTANCE.get().post(new SendRedPacketRspEvent(2, 30000L, null));
        room.shown("redpacket_set_user");
        // The reply carries result 2 and the amount 30000. It leads to one more recharge request,
        // whose second argument is 30, the amount back in the typed unit.
        assertEquals(30, PayManager.getInstance().showRechargeDialogCalls.get(before)[1]);
        room.close();
    }

    @Test
    public void nobodyOnTheTopMicGivesTheToastAndNoPopup() {
        RedPacketTestRoom room = new RedPacketTestRoom();
        ((ChannelCoreStandIn) CoreManager.getChannelCore()).setCurrentTopMicId(0L);
        new RedPacketView(room.activity).getView().performClick();
        assertNull(room.shown("redpacket_set_user"));
        assertEquals(room.activity.getString(R.string.red_packet_mic_top_limit), ShadowToast.getTextOfLatestToast());
        room.close();
    }
}
