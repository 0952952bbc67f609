package com.yy.mobile.ui.fullservicebroadcast;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.mobile.entlive.HostActivities;
import com.duowan.mobile.entlive.events.HourRankBCEvent;
import com.yy.mobile.plugin.pluginunionlive.PluginBus;
import com.yy.mobile.plugin.pluginunionlive.PluginEntryPoint;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertTrue;

/** An hour-rank broadcast from the server goes through the broadcast queue onto the room's banner. */
@RunWith(RobolectricTestRunner.class)
public class FullServiceBroadcastTest {

    @After
    public void closeHostActivities() {
        HostActivities.closeAll();
    }

    /**
     * Matches any TextView whose text contains the part, whether or not it is shown. The
     * confession wall check, by contrast, needs an exact, shown match.
     */
    private static boolean showsText(View view, String part) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(part)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), part)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void hourRankBroadcastReachesTheBanner() {
        new PluginEntryPoint().start(RuntimeEnvironment.getApplication());
        Activity activity = HostActivities.open(Activity.class);
        RelativeLayout parent = new RelativeLayout(activity);
        activity.setContentView(parent);
        DiamondBroadcastViewController controller = new DiamondBroadcastViewController(activity, parent);
        // The controller is bound before the post. The finally block releases and unbinds it even
        // when the check fails.
        controller.onEventBind();
        try {
            PluginBus.INSTANCE.get().post(new HourRankBCEvent("amy", 5L, 6L, 0L));
            ShadowLooper.idleMainLooper();
            // Looks for the name with the characters that surround it on the banner, not the bare
            // name.
            assertTrue(showsText(parent, "\u3010amy\u3011"));
        } finally {
            controller.release();
            controller.onEventUnBind();
        }
    }
}
