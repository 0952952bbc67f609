/*
 * Checks that LiveCloseLoopModule shows a toast for each RechargeResultEvent while it is loaded,
 * with a different text for true and for false. After the module is unloaded, a further event must
 * add no toast.
 */
package com.yy.live.module.livecloseloop;

import com.duowan.mobile.entlive.HostActivities;
import com.yy.live.module.ModuleRoom;
import com.yy.mobile.EventCenter;
import com.yy.mobile.pay.RechargeResultEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** The closed-loop module tells the user how a recharge ended while the room is up, and not after. */
@RunWith(RobolectricTestRunner.class)
public class LiveCloseLoopModuleTest {

    @After
    public void closeHostActivities() {
        HostActivities.closeAll();
    }

    @Test
    public void toastsRechargeResultUntilRoomGoes() {
        ModuleRoom room = new ModuleRoom();
        LiveCloseLoopModule module = room.load(new LiveCloseLoopModule());

        EventCenter.getDefault().post(new RechargeResultEvent(true));
        room.idle();
        // The text expected for a true result; the next check expects the other text for false.
        assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
        EventCenter.getDefault().post(new RechargeResultEvent(false));
        room.idle();
        assertEquals("充值失败", ShadowToast.getTextOfLatestToast());

        // After unloading, the test compares the toast count rather than the latest text, because
        // the latest text would still be the earlier toast.
        room.unload(module);
        int shown = ShadowToast.shownToastCount();
        EventCenter.getDefault().post(new RechargeResultEvent(true));
        room.idle();
        assertEquals(shown, ShadowToast.shownToastCount());
    }
}
