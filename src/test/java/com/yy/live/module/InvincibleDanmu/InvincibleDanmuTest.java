/*
 * Switches the invincible danmu on through a separate "Live" EventCenter registered with EventApi,
 * with one gun power already offered to InvincibleDanmuCore, and checks that the controller's
 * canvas flies exactly that item. The controller is attached, created and bound before the state
 * event is posted. The finally block unbinds the controller and sets the "Live" bus to null, so
 * the bus does not stay registered for later tests.
 */
package com.yy.live.module.InvincibleDanmu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.duowan.mobile.entlive.HostActivities;
import com.garvato.core.CoreManager;
import com.garvato.core.invincibledanmu.InvincibleDanmuCore;
import com.garvato.core.invincibledanmu.InvincibleDanmuCoreStandIn;
import com.garvato.core.invincibledanmu.InvincibleDanmuGunPower;
import com.garvato.core.invincibledanmu.InvincibleDanmuStateEvent;
import com.yy.android.sniper.api.event.EventApi;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.pluginunionlive.PluginEntryPoint;
import com.yy.mobile.ui.basicgunview.danmucanvas.Bean.DanmuItem;
import com.yy.mobile.ui.basicgunview.danmucanvas.view.DanmuViewCanvas;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The host switches the invincible danmu on; its queued danmu fly over the canvas. */
@RunWith(RobolectricTestRunner.class)
public class InvincibleDanmuTest {

    @After
    public void closeHostActivities() {
        HostActivities.closeAll();
    }

    @Test
    public void switchedOnCanvasShowsTheQueuedInvincibleDanmu() throws Exception {
        new PluginEntryPoint().start(RuntimeEnvironment.getApplication());
        EventCenter liveBus = new EventCenter();
        // The state event below is posted on this bus, not on the default EventCenter.
        EventApi.registerPluginBus("Live", liveBus);
        InvincibleDanmuCoreStandIn core = (InvincibleDanmuCoreStandIn) CoreManager.getCore(InvincibleDanmuCore.class);
        // Queued before the switch-on; its sender name and text are expected to fly joined by a
        // space.
        core.offerGunPower(new InvincibleDanmuGunPower(7, "to the moon", "amy"));

        FragmentActivity activity = HostActivities.open(FragmentActivity.class);
        FrameLayout container = new FrameLayout(activity);
        InvincibleDanmuController controller = new InvincibleDanmuController();
        controller.attach(activity);
        // Created with no saved state, inside a container that is never laid out.
        controller.create(null, container);
        controller.onEventBind();
        try {
            liveBus.post(new InvincibleDanmuStateEvent(true));
            // Runs the main-looper work queued by the switch-on.
            shadowOf(Looper.getMainLooper()).idle();

            ViewGroup root = (ViewGroup) controller.getView();
            // The canvas is expected as the first child of the controller's root view.
            DanmuViewCanvas canvas = (DanmuViewCanvas) root.getChildAt(0);
            assertNotNull(canvas);
            List<DanmuItem> flying = canvas.getFlyingItems();
            // Items start flying asynchronously, so the test polls up to 50 times at 100 ms, about
            // five seconds, before asserting.
            for (int i = 0; i < 50 && flying.isEmpty(); i++) {
                Thread.sleep(100);
                flying = canvas.getFlyingItems();
            }
            assertEquals(1, flying.size());
            assertEquals("amy to the moon", flying.get(0).text.toString());
        } finally {
            controller.onEventUnBind();
            EventApi.registerPluginBus("Live", null);
        }
    }
}
