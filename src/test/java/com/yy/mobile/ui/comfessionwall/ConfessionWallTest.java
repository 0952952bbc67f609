/*
 * Checks the confession-wall badge under Robolectric. Each test starts the plugin and opens a host
 * activity whose content is an empty RelativeLayout. It builds a ConfessionWallController on that
 * layout with a user-type ConfessionWallDrive, then drives it by posting ConfessionWallBean
 * broadcasts on PluginBus. The showsText helper walks the view tree for a shown TextView with
 * exact text, so each assertion reads what a viewer would actually see. Tests that change global
 * state restore it at the end: the template id, the joined channel and the official info.
 */
package com.yy.mobile.ui.comfessionwall;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.mobile.entlive.HostActivities;
import com.garvato.core.CoreManager;
import com.garvato.core.basechannel.ChannelCoreStandIn;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channelofficialInfo.OfficialChannelCore;
import com.garvato.core.channelofficialInfo.OfficialChannelCoreStandIn;
import com.garvato.core.channelofficialInfo.OfficialInfo;
import com.garvato.core.comfessionwall.ConfessionWallBean;
import com.garvato.core.comfessionwall.ConfessionWallCore;
import com.garvato.core.comfessionwall.ConfessionWallCoreStandIn;
import com.yy.mobile.plugin.pluginunionlive.PluginBus;
import com.yy.mobile.plugin.pluginunionlive.PluginEntryPoint;
import com.yy.mobile.ui.basicchanneltemplate.ChannelTemplateHelper;
import com.yy.mobile.util.DensityUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The wall badge shows what the host's confession wall core posts, and ends on status 3. */
@RunWith(RobolectricTestRunner.class)
public class ConfessionWallTest {

    /**
     * Runs after every test, failing ones included, so activities opened through HostActivities
     * never carry over into the next test.
     */
    @After
    public void closeHostActivities() {
        HostActivities.closeAll();
    }

    /**
     * Only status and seconds left vary between broadcasts; style, names and top channel stay
     * fixed, so each post differs just in the fields the wall's state depends on.
     */
    private static ConfessionWallBean bean(int status, int leftSec) {
        ConfessionWallBean bean = new ConfessionWallBean();
        bean.status = status;
        bean.mLeftSec = leftSec;
        bean.mStyle = 1;
        bean.mFromName = "amy";
        bean.mToName = "bob";
        bean.mTopCid = 5;
        return bean;
    }

    /**
     * Depth-first search for a TextView whose text equals text exactly, so "30s" does not match
     * "130s". A match counts only if isShown(), which also needs every ancestor visible and
     * attached. contentEquals compares the CharSequence directly, so styled text needs no
     * toString.
     */
    private static boolean showsText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void wallShowsBroadcastCountdownUntilItEnds() {
        new PluginEntryPoint().start(RuntimeEnvironment.getApplication());
        // The global template id is saved so it can be put back at the end; the wall is exercised
        // under the "entertainment" template.
        String template = ChannelTemplateHelper.getTemplateId();
        ChannelTemplateHelper.setTemplateId("entertainment");
        Activity activity = HostActivities.open(Activity.class);
        RelativeLayout container = new RelativeLayout(activity);
        activity.setContentView(container);
        // The container starts empty, so whatever views the wall adds are the only ones showsText
        // can find.
        ConfessionWallController controller = new ConfessionWallController(activity, container,
                new ConfessionWallDrive(BaseDrive.MobileType.User));
        // The wall is built first, then the core is checked as enabled before any broadcast is
        // posted, so the posts below exercise a live wall.
        controller.initWall();
        ConfessionWallCoreStandIn core = (ConfessionWallCoreStandIn) CoreManager.getCore(ConfessionWallCore.class);
        assertTrue(core.isEnabled());

        // Status 1 with 30 seconds left must show the countdown text "30s".
        PluginBus.INSTANCE.get().post(bean(1, 30));
        assertTrue(showsText(container, "30s"));

        // Status 3 ends the wall; the status-1 broadcast right after it, with 20 seconds left,
        // must then not show "20s".
        PluginBus.INSTANCE.get().post(bean(3, 0));
        PluginBus.INSTANCE.get().post(bean(1, 20));
        assertEquals(false, showsText(container, "20s"));
        // Views are torn down first, then bus subscriptions are dropped, so this controller does
        // not react to posts from later tests.
        controller.destroy();
        controller.onEventUnBind();
        ChannelTemplateHelper.setTemplateId(template);
    }

    @Test
    public void broadcastBeforeTheWallIsBuiltLeavesItWorking() {
        new PluginEntryPoint().start(RuntimeEnvironment.getApplication());
        String template = ChannelTemplateHelper.getTemplateId();
        ChannelTemplateHelper.setTemplateId("entertainment");
        Activity activity = HostActivities.open(Activity.class);
        RelativeLayout container = new RelativeLayout(activity);
        activity.setContentView(container);
        ConfessionWallController controller = new ConfessionWallController(activity, container,
                new ConfessionWallDrive(BaseDrive.MobileType.User));
        PluginBus.INSTANCE.get().post(bean(1, 30)); // the host posts before the wall is built
        // Built after an early broadcast; the check below shows that broadcast did not leave the
        // wall stuck.
        controller.initWall();

        // A later status-1 broadcast with 20 seconds left must show "20s" once the wall exists.
        PluginBus.INSTANCE.get().post(bean(1, 20));
        assertTrue(showsText(container, "20s"));
        controller.destroy();
        controller.onEventUnBind();
        ChannelTemplateHelper.setTemplateId(template);
    }

    @Test
    public void wallSitsLowerInAnOfficialChannel() {
        new PluginEntryPoint().start(RuntimeEnvironment.getApplication());
        ChannelInfo info = new ChannelInfo();
        info.topSid = 7301;
        info.subSid = 7302;
        // Joins top channel 7301, sub 7302, through the channel core, so the controller sees a
        // current channel whose top id matches the official entry set next.
        ChannelCoreStandIn channel = (ChannelCoreStandIn) CoreManager.getChannelCore();
        channel.setJoined(info);
        OfficialChannelCoreStandIn official = (OfficialChannelCoreStandIn) CoreManager.getCore(OfficialChannelCore.class);
        official.setOfficialInfo(7301, new OfficialInfo()); // the host: this top channel is an official one
        Activity activity = HostActivities.open(Activity.class);
        RelativeLayout container = new RelativeLayout(activity);
        activity.setContentView(container);
        ConfessionWallController controller = new ConfessionWallController(activity, container,
                new ConfessionWallDrive(BaseDrive.MobileType.User));
        controller.initWall();
        // The wall is taken as the first child the controller put into the empty container.
        View wall = container.getChildAt(0);
        // Measure and layout at an exact 720x1280 give the wall a real position; before layout
        // getTop would still be 0.
        container.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        container.layout(0, 0, 720, 1280);
        assertEquals(DensityUtil.dip2px(activity, 8), wall.getTop()); // under the official channel's header
        controller.destroy();
        controller.onEventUnBind();
        // Clears the official entry and the joined channel so later tests start in a plain,
        // unjoined state.
        official.setOfficialInfo(7301, null);
        channel.setJoined(null);
    }
}
