/*
 * Checks that the send-heart guide event opens the send-heart popup for a logged-in viewer. A
 * ModuleRoom loads SendHeartModule with uid 7 logged in and a LoginApi registered. The test checks
 * that no fragment tagged sendHeartFragment exists, posts a DianXinGotoEvent on EventCenter and,
 * after idling the room, expects that tag to hold a WrapperPopupComponent. The @After step closes
 * host activities, unregisters the LoginApi by registering null and logs out, so no login state
 * reaches other tests.
 */
package com.yy.live.module.heart;

import android.support.v4.app.Fragment;

import com.duowan.mobile.entlive.HostActivities;
import com.yy.live.module.ModuleRoom;
import com.yy.mobile.EventCenter;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.base.ui.WrapperPopupComponent;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.LoginApi;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The send-heart guide of the room opens the send-heart popup for a logged-in viewer. */
@RunWith(RobolectricTestRunner.class)
public class SendHeartModuleTest {

    @After
    public void logout() {
        HostActivities.closeAll();
        CoreApiManager.getInstance().registerApi(LoginApi.class, null);
        LoginUtil.logout();
    }

    @Test
    public void guideOpensSendHeartPopup() {
        ModuleRoom room = new ModuleRoom();
        // An empty anonymous LoginApi, so only the interface's own default behaviour is used.
        LoginApi login = new LoginApi() {
        };
        LoginUtil.login(7L, "viewer", null);
        CoreApiManager.getInstance().registerApi(LoginApi.class, login);
        SendHeartModule module = room.load(new SendHeartModule());
        // Checked before the event so that the popup found afterwards can only have come from the
        // guide event.
        assertNull(room.component.getChildFragmentManager().findFragmentByTag("sendHeartFragment"));

        EventCenter.getDefault().post(new DianXinGotoEvent());
        room.idle();
        Fragment popup = room.component.getChildFragmentManager().findFragmentByTag("sendHeartFragment");
        assertTrue(popup instanceof WrapperPopupComponent);
        room.unload(module);
    }
}
