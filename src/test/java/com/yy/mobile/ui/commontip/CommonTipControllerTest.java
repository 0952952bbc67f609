/*
 * Checks the life of the common tip bar. CommonTipController is attached to an activity and
 * creates its bar inside a RelativeLayout container, where the bar starts hidden. A
 * CommonTipBroadcastEvent posted on PluginBus shows the bar with the tip text. Eight seconds of
 * main-looper time hide it again. After destroy, the same post no longer shows it.
 */
package com.yy.mobile.ui.commontip;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.mobile.entlive.HostActivities;
import com.duowan.mobile.entlive.events.CommonTipBroadcastEvent;
import com.yy.mobile.plugin.pluginunionlive.PluginBus;
import com.yy.mobile.plugin.pluginunionlive.PluginEntryPoint;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.commontip.core.CommonTipInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/** The common tip bar shows a tip posted on the plug-in bus, for eight seconds. */
@RunWith(RobolectricTestRunner.class)
public class CommonTipControllerTest {

    @After
    public void closeHostActivities() {
        HostActivities.closeAll();
    }

    @Test
    public void showsTipPostedOnPluginBusThenHidesIt() {
        new PluginEntryPoint().start(RuntimeEnvironment.getApplication());
        FragmentActivity activity = HostActivities.open(FragmentActivity.class);
        RelativeLayout container = new RelativeLayout(activity);
        activity.setContentView(container);
        // The order is attach, then create with the container, and only then getView.
        CommonTipController controller = new CommonTipController(activity);
        controller.attach(activity);
        controller.create(null, container);
        View bar = controller.getView();
        assertEquals(View.GONE, bar.getVisibility());

        CommonTipInfo info = new CommonTipInfo();
        info.text = "Anchor is back";
        info.url = "https://example.org/act";
        // No looper is idled before the checks, so the event is expected to be handled during
        // post.
        PluginBus.INSTANCE.get().post(new CommonTipBroadcastEvent(info));

        assertEquals(View.VISIBLE, bar.getVisibility());
        // The shown text is the tip text followed by ">".
        assertEquals("Anchor is back>", ((TextView) bar.findViewById(R.id.tv_tip_info)).getText().toString());
        // idleFor runs every main-looper task due within eight seconds, including the hide.
        shadowOf(getMainLooper()).idleFor(8, TimeUnit.SECONDS);
        assertEquals(View.GONE, bar.getVisibility());

        // After destroy the bar must ignore the bus, so posting the same info again leaves it
        // gone.
        controller.destroy();
        PluginBus.INSTANCE.get().post(new CommonTipBroadcastEvent(info));
        assertEquals(View.GONE, bar.getVisibility());
    }
}
