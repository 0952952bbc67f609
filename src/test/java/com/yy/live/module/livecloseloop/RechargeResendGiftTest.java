/*
 * Checks that a successful recharge makes LiveCloseLoopModule send the pending gift once, with the
 * isGlobalGift parameter set to 1. GiftCoreStandIn records every send as a method name followed by
 * its params map. The test puts gift id 20001 in LiveModuleManagerProxy's gift params, posts a
 * true RechargeResultEvent and inspects the newest request. A second recharge must send nothing
 * more.
 */
package com.yy.live.module.livecloseloop;

import com.duowan.mobile.entlive.LiveRoomTestRoom;
import com.garvato.core.CoreManager;
import com.garvato.core.Proxy.LiveModuleManagerProxy;
import com.garvato.core.gift.GiftCore;
import com.garvato.core.gift.GiftCoreStandIn;
import com.yy.mobile.EventCenter;
import com.yy.mobile.pay.RechargeResultEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** After a recharge goes through, the live room sends the gift that waited for it as a global gift. */
@RunWith(RobolectricTestRunner.class)
public class RechargeResendGiftTest {

    @Test
    @SuppressWarnings("unchecked")
    public void pendingGiftIsSentOnceAfterRecharge() {
        LiveRoomTestRoom room = new LiveRoomTestRoom();
        room.module(LiveCloseLoopModule.class);
        GiftCoreStandIn gifts = (GiftCoreStandIn) CoreManager.getCore(GiftCore.class);
        // The pending gift id is put in place before the recharge, and the test expects this same
        // id in the sent params.
        LiveModuleManagerProxy.getInstance().getGiftParams().put("giftId", "20001"); // the host's pending gift
        // A baseline, so only requests made after the recharge are counted.
        int sent = gifts.sentRequests.size();

        EventCenter.getDefault().post(new RechargeResultEvent(true));
        // 200 ms of main-looper time lets posted or delayed sends run before the check.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertTrue(gifts.sentRequests.size() > sent);
        // Each recorded request is an array whose first element is the method name and whose
        // second is the params map.
        Object[] request = gifts.sentRequests.get(gifts.sentRequests.size() - 1);
        assertEquals("sendGiftWithParams", request[0]);
        Map<String, String> params = (Map<String, String>) request[1];
        assertEquals("20001", params.get("giftId"));
        assertEquals("1", params.get("isGlobalGift"));

        // A second true result must add no request, so after the first recharge the pending gift
        // counts as used.
        int afterFirst = gifts.sentRequests.size();
        EventCenter.getDefault().post(new RechargeResultEvent(true)); // the viewer tops up again later
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals("the pending gift is sent once", afterFirst, gifts.sentRequests.size());
        room.close();
    }
}
