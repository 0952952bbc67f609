/*
 * Drives GiftUIClientController with PaidGiftExtendEvent posts on PluginBus and checks the two
 * outcomes. A not-enough-money status adds one LinkPayManager request carrying the event's gift id
 * and count. A success status reaches listeners through onSendSuccess and adds no request.
 * controller() starts the plug-in, gets the controller for a new activity, binds it to events and
 * adds a listener that writes into sent, all before any event is posted. The LinkPayManager
 * request list is a singleton that is never cleared, so each test reads its size first and
 * inspects the entry at that index.
 */
package com.yy.mobile.ui.gift;

import android.app.Activity;

import com.duowan.mobile.entlive.HostActivities;
import com.duowan.mobile.entlive.events.PaidGiftExtendEvent;
import com.yy.mobile.pay.LinkPayManager;
import com.yy.mobile.plugin.pluginunionlive.PluginBus;
import com.yy.mobile.plugin.pluginunionlive.PluginEntryPoint;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The answer to a paid send reaches the gift panel's client controller through the plug-in bus. */
@RunWith(RobolectricTestRunner.class)
public class GiftSendResultTest {

    @After
    public void closeHostActivities() {
        HostActivities.closeAll();
    }

    /**
     * Index 0 holds the gift id and index 1 the count from the last onSendSuccess; both start at
     * zero, so a zero count means no success callback ran.
     */
    private final int[] sent = new int[2];

    private GiftUIClientController controller() {
        new PluginEntryPoint().start(RuntimeEnvironment.getApplication());
        Activity activity = HostActivities.open(Activity.class);
        GiftUIClientController controller = GiftUIClientController.getOrCreate(activity);
        // Binding happens before the tests post, so the controller is subscribed when the event
        // arrives.
        controller.onEventBind();
        controller.addListener(new GiftUIClientController.GiftActionAdapter() {
            @Override
            public void onSendSuccess(int giftId, int count) {
                sent[0] = giftId;
                sent[1] = count;
            }
        });
        return controller;
    }

    @Test
    public void notEnoughMoneyOpensLinkPayForTheGiftAndCount() {
        controller();
        // Baseline for the shared request list; the new request is expected at exactly this index.
        int before = LinkPayManager.getInstance().getRequests().size();

        // Gift 20 with count 3 and an empty extras map; the assertions below show the request
        // copies 20 as giftId and 3 as count.
        PluginBus.INSTANCE.get().post(new PaidGiftExtendEvent(GiftStatus.PAID_GIFT_NOT_ENOUGH_MONEY,
                1L, 20, 0, 3, new HashMap<String, String>()));

        List<LinkPayManager.Request> requests = LinkPayManager.getInstance().getRequests();
        assertEquals(before + 1, requests.size());
        assertEquals(20, requests.get(before).giftId);
        assertEquals(3, requests.get(before).count);
        // sent[1] still 0 shows the failed send never reached onSendSuccess.
        assertEquals(0, sent[1]);
    }

    @Test
    public void notEnoughMoneyWithoutExtrasStillOpensLinkPay() {
        controller();
        int before = LinkPayManager.getInstance().getRequests().size();

        // Null extras instead of a map: the link-pay request must still be built from gift 22 and
        // count 2 alone.
        PluginBus.INSTANCE.get().post(new PaidGiftExtendEvent(GiftStatus.PAID_GIFT_NOT_ENOUGH_MONEY,
                1L, 22, 0, 2, null));

        List<LinkPayManager.Request> requests = LinkPayManager.getInstance().getRequests();
        assertEquals(before + 1, requests.size());
        assertEquals(22, requests.get(before).giftId);
        assertEquals(2, requests.get(before).count);
    }

    @Test
    public void successTellsListenersAndPaysNothing() {
        controller();
        int before = LinkPayManager.getInstance().getRequests().size();

        PluginBus.INSTANCE.get().post(new PaidGiftExtendEvent(GiftStatus.PAID_GIFT_SUCCESS,
                1L, 21, 0, 5, new HashMap<String, String>()));

        // An unchanged size proves the success path opens no link pay.
        assertEquals(before, LinkPayManager.getInstance().getRequests().size());
        assertEquals(21, sent[0]);
        assertEquals(5, sent[1]);
    }
}
