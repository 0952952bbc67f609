/*
 * Runs NobleSaleNotifyController through its lifecycle in order. It attaches the controller to an
 * activity, sets the top offset, and creates its view inside the content frame. It then checks
 * that a BuyNobleBroadcastEvent on the EventCenter shows the banner with a congratulation text.
 * The banner should hide again once SHOW_MILLIS of main-looper time has passed, and destroy ends
 * the controller.
 */
package com.yy.mobile.ui.noble;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.duowan.mobile.entlive.HostActivities;
import com.garvato.core.noble.NobleBuyBroadcast;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.BuyNobleBroadcastEvent;
import com.yy.mobile.ui.startask.NobleLevelUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A noble purchase in the room shows the sale banner under the rich-top bar for a while. */
@RunWith(RobolectricTestRunner.class)
public class NobleSaleNotifyTest {

    @After
    public void closeHostActivities() {
        HostActivities.closeAll();
    }

    @Test
    public void purchaseBroadcastShowsBannerThenHides() {
        FragmentActivity activity = HostActivities.open(FragmentActivity.class);
        NobleSaleNotifyController banner = new NobleSaleNotifyController();
        banner.attach(activity);
        // The offset is set before create, so it is already known when the view is built.
        banner.setTopOffset(30);
        banner.create(new Bundle(), (ViewGroup) activity.findViewById(android.R.id.content));
        assertTrue(banner.isHidden());

        Map<String, String> info = new HashMap<>();
        info.put(NobleBuyBroadcast.NobleBuyBroadcastInfo.KEY_NICK, "amy");
        info.put(NobleBuyBroadcast.NobleBuyBroadcastInfo.KEY_NOBLE_TYPE, "1");
        // Handling of the event is queued on the main looper, and the idle below delivers it
        // before the asserts.
        EventCenter.getDefault().post(new BuyNobleBroadcastEvent(info));
        shadowOf(getMainLooper()).idle();

        assertFalse(banner.isHidden());
        // Noble type "1" arrives as a string and should map to NobleLevelUtil.getNobleName(1), so
        // the expected text follows that helper and not a fixed name.
        assertEquals("恭喜 amy 开通了" + NobleLevelUtil.getNobleName(1), ((TextView) banner.getView()).getText().toString());
        // idleFor advances Robolectric's clock by exactly the show duration, which runs the
        // delayed hide without real waiting.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(NobleSaleNotifyController.SHOW_MILLIS));
        assertTrue(banner.isHidden());
        banner.destroy();
    }
}
