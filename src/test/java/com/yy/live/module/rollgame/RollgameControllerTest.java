/*
 * Starts the plug-in, creates a RollgameController with orientation 1 in a plain activity's
 * container, and checks the render API the plug-in serves. The controller must be registered as
 * render view "7", and its own view must be its plug-in layout. The portrait flag handed on must
 * match the orientation given at creation.
 */
package com.yy.live.module.rollgame;

import android.support.v4.app.FragmentActivity;
import android.widget.RelativeLayout;

import com.duowan.mobile.entlive.HostActivities;
import com.yy.mobile.liveapi.plugins.IPluginRenderApi;
import com.yy.mobile.plugin.pluginunionlive.PluginEntryPoint;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.yyapi.PluginRenderApi;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The roll-game view hands itself to the render API as the view of play plug-in 7. */
@RunWith(RobolectricTestRunner.class)
public class RollgameControllerTest {

    @After
    public void closeHostActivities() {
        HostActivities.closeAll();
    }

    @Test
    public void hostsPluginSevenInItsOrientation() {
        // The start has to come first, since the render API is read from CoreApiManager.
        new PluginEntryPoint().start(RuntimeEnvironment.getApplication());
        FragmentActivity activity = HostActivities.open(FragmentActivity.class);
        RelativeLayout container = new RelativeLayout(activity);
        activity.setContentView(container);
        // The 1 is the orientation value later read back as portrait.
        RollgameController controller = new RollgameController(1);
        controller.attach(activity);
        controller.create(null, container);

        // Creation adds exactly one child, the controller's view.
        assertEquals(1, container.getChildCount());
        // The cast assumes the registered IPluginRenderApi is a PluginRenderApi.
        PluginRenderApi api = (PluginRenderApi) CoreApiManager.getInstance().getApi(IPluginRenderApi.class);
        // Key "7" is the play plug-in the controller registers itself under.
        assertSame(controller, api.getRenderView("7"));
        assertSame(controller.getView(), controller.getPluginLayout());
        // Orientation 1 (portrait) is handed on as given at creation.
        assertTrue(api.isPortrait("7"));
        // Destroys the controller so the activity can close cleanly in teardown.
        controller.destroy();
    }
}
