/*
 * Tests the hide timer of RedPacketBroadcastTip. Each showTip writes the sender name and shows the
 * bubble. The bubble hides five seconds after the latest call, so a second tip restarts the
 * countdown. Main-looper time is advanced by hand with ShadowLooper.idleMainLooper.
 */
package com.yy.mobile.ui.fullservicebroadcast;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.mobile.entlive.HostActivities;
import com.yy.mobile.plugin.pluginunionlive.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

/** The red-packet broadcast bubble shows the sender, stays 5 s after the latest tip, and goes. */
@RunWith(RobolectricTestRunner.class)
public class RedPacketBroadcastTipTest {

    @After
    public void closeHostActivities() {
        HostActivities.closeAll();
    }

    @Test
    public void tipShowsNameThenHidesFiveSecondsAfterTheLatest() {
        Activity activity = HostActivities.open(Activity.class);
        RelativeLayout container = new RelativeLayout(activity);
        activity.setContentView(container);
        RedPacketBroadcastTip tip = new RedPacketBroadcastTip();
        tip.attach(activity);
        tip.create(null, container);
        // create puts the bubble's root in the empty container, so it is child 0.
        View root = container.getChildAt(0);

        tip.showTip("amy");
        assertEquals("amy", ((TextView) root.findViewById(R.id.vault_tip_txt)).getText().toString());
        assertEquals(View.VISIBLE, root.getVisibility());
        // Trace: amy shows at 0 s and bob at 4 s. At 8 s the bubble is still visible, though amy's
        // five seconds have passed. At 10 s, six seconds after bob, it is gone.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        tip.showTip("bob");
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, root.getVisibility());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(View.GONE, root.getVisibility());
    }
}
