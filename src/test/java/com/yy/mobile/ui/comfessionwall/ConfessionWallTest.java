package com.yy.mobile.ui.comfessionwall;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvato.core.CoreManager;
import com.garvato.core.comfessionwall.ConfessionWallBean;
import com.garvato.core.comfessionwall.ConfessionWallCore;
import com.garvato.core.comfessionwall.ConfessionWallCoreStandIn;
import com.yy.mobile.plugin.pluginunionlive.PluginBus;
import com.yy.mobile.plugin.pluginunionlive.PluginEntryPoint;
import com.yy.mobile.ui.basicchanneltemplate.ChannelTemplateHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The wall badge shows what the host's confession wall core posts, and ends on status 3. */
@RunWith(RobolectricTestRunner.class)
public class ConfessionWallTest {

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
        String template = ChannelTemplateHelper.getTemplateId();
        ChannelTemplateHelper.setTemplateId("entertainment");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout container = new RelativeLayout(activity);
        activity.setContentView(container);
        ConfessionWallController controller = new ConfessionWallController(activity, container,
                new ConfessionWallDrive(BaseDrive.MobileType.User));
        controller.initWall();
        ConfessionWallCoreStandIn core = (ConfessionWallCoreStandIn) CoreManager.getCore(ConfessionWallCore.class);
        assertTrue(core.isEnabled());

        PluginBus.INSTANCE.get().post(bean(1, 30));
        assertTrue(showsText(container, "30s"));

        PluginBus.INSTANCE.get().post(bean(3, 0));
        PluginBus.INSTANCE.get().post(bean(1, 20));
        assertEquals(false, showsText(container, "20s"));
        controller.destroy();
        controller.onEventUnBind();
        ChannelTemplateHelper.setTemplateId(template);
    }
}
