/*
 * Opens a live room through LiveRoomTestRoom as viewer 4343 with link-mic authority set on
 * LianMaiCoreStandIn, then posts LianMaiSwitchEvent(true). The LiveComponent's child fragment
 * manager must then hold a LianMainComponent tagged "LianMainComponent". The first test measures
 * the drawn popup with OnScreen: lianmai_container reaches the screen bottom, contains the apply
 * button and is under a third of the screen tall, and a click on apply adds one
 * requestLianMaiCalls entry. The second test joins 4344 and posts the switch twice, expecting only
 * one popup. Each test resets the authority and logs out itself.
 */
package com.yy.mobile.ui.lianmai;

import android.support.v4.app.Fragment;
import android.view.View;

import com.duowan.mobile.entlive.LiveRoomTestRoom;
import com.duowan.mobile.entlive.OnScreen;
import com.garvato.core.CoreManager;
import com.garvato.core.lianmai.LianMaiCore;
import com.garvato.core.lianmai.LianMaiCoreStandIn;
import com.yy.live.livetemplate.LiveComponent;
import com.yy.mobile.EventCenter;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.plugin.main.events.LianMaiSwitchEvent;
import com.yy.mobile.plugin.pluginunionlive.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** When the anchor switches link-mic on, a viewer of the live room with link-mic authority can apply for it. */
@RunWith(RobolectricTestRunner.class)
public class LianMaiApplyEntryTest {

    @Test
    public void linkMicOnOffersTheApplyPopup() {
        LoginUtil.login(4343L, "viewer", null);
        LianMaiCoreStandIn core = (LianMaiCoreStandIn) CoreManager.getCore(LianMaiCore.class);
        core.setLianMaiAuthValue(true); // the host's answer: the viewer may link mics
        LiveRoomTestRoom room = new LiveRoomTestRoom();
        Fragment liveRoom = room.activity.findComponent(LiveComponent.class);

        EventCenter.getDefault().post(new LianMaiSwitchEvent(true)); // the anchor switches link-mic on
        // Idle so the popup's fragment transaction commits before the lookup by tag.
        room.idle();
        Fragment popup = liveRoom.getChildFragmentManager().findFragmentByTag("LianMainComponent");
        assertTrue(popup instanceof LianMainComponent);
        OnScreen.drawn(); // a panel at the bottom with its apply button in it
        View panel = popup.getView().findViewById(R.id.lianmai_container);
        // The panel's bottom equals the decor view's height, so it touches the bottom edge.
        assertEquals(room.activity.getWindow().getDecorView().getHeight(), OnScreen.of(panel).bottom);
        assertTrue(OnScreen.of(panel).contains(OnScreen.of(popup.getView().findViewById(R.id.apply))));
        // Under a third of the screen, e.g. under 640 px on a 1920 px decor view.
        assertTrue(panel.getHeight() < room.activity.getWindow().getDecorView().getHeight() / 3);
        // Baseline, since the request recorder on the shared core is not cleared.
        int before = core.requestLianMaiCalls.size();
        popup.getView().findViewById(R.id.apply).performClick();
        assertEquals(before + 1, core.requestLianMaiCalls.size());
        room.close();
        core.setLianMaiAuthValue(false);
        LoginUtil.logout();
    }

    @Test
    public void secondLinkMicOnKeepsOnePopup() {
        LoginUtil.login(4343L, "viewer", null);
        LianMaiCoreStandIn core = (LianMaiCoreStandIn) CoreManager.getCore(LianMaiCore.class);
        core.setLianMaiAuthValue(true);
        LiveRoomTestRoom room = new LiveRoomTestRoom();
        room.join(4344L);
        Fragment liveRoom = room.activity.findComponent(LiveComponent.class);

        EventCenter.getDefault().post(new LianMaiSwitchEvent(true));
        room.idle();
        EventCenter.getDefault().post(new LianMaiSwitchEvent(true)); // the server pushes the switch again
        room.idle();
        int popups = 0;
        // Counts every LianMainComponent child fragment rather than using findFragmentByTag, which
        // returns only one and would hide a duplicate.
        for (Fragment fragment : liveRoom.getChildFragmentManager().getFragments()) {
            popups += fragment instanceof LianMainComponent ? 1 : 0;
        }
        // Cleanup runs before the assertion so it happens even when the count is wrong.
        room.close();
        core.setLianMaiAuthValue(false);
        LoginUtil.logout();
        assertEquals(1, popups);
    }
}
