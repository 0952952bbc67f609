/*
 * A Robolectric test of the lucky-list popup. A LuckyListController is built on a hidden
 * BasePopupComponent inside a host activity. Lucky lists arrive as LuckyListEvent, and one is
 * expected to open LuckyListPopupComponent only after a GrabChestEvent has named the same
 * treasure_id. The rows are then read back by resource id to check each winner's name and grab
 * value in order.
 */
package com.yy.mobile.ui.turntable.popuptips;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.duowan.mobile.entlive.HostActivities;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.GrabChestEvent;
import com.yy.mobile.plugin.main.events.LuckyListEvent;
import com.yy.mobile.plugin.pluginunionlive.PluginEntryPoint;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.basicchanneltemplate.component.BasePopupComponent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The lucky list of a treasure the user grabbed pops up with its winners. */
@RunWith(RobolectricTestRunner.class)
public class LuckyListPopupTest {

    @After
    public void closeHostActivities() {
        // Closes the host activity after the test.
        HostActivities.closeAll();
    }

    /**
     * Turns alternating key/value arguments into a map. An odd count throws on the last kv[i + 1],
     * and a repeated key keeps its later value.
     */
    private static Map<String, String> map(String... kv) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put(kv[i], kv[i + 1]);
        }
        return map;
    }

    @Test
    public void luckyListOfGrabbedTreasureShowsWinners() {
        new PluginEntryPoint().start(RuntimeEnvironment.getApplication());
        FragmentActivity activity = HostActivities.open(FragmentActivity.class);
        // setShowsDialog(false) makes the host a plain fragment without a dialog window. commitNow
        // attaches it before the controller is built on top of it.
        BasePopupComponent host = new BasePopupComponent();
        host.setShowsDialog(false);
        activity.getSupportFragmentManager().beginTransaction().add(host, "host").commitNow();
        // Built with both the activity and the host component; release() and onEventUnBind() at
        // the end detach it from them.
        LuckyListController controller = new LuckyListController(activity, host);

        List<Map<String, String>> winners = new ArrayList<>();
        // Each winner row carries uid, nick_name and grab_val; the popup is expected to show the
        // name and grab_val in this order.
        winners.add(map("uid", "1", "nick_name", "Alice", "grab_val", "50"));
        winners.add(map("uid", "2", "nick_name", "Bob", "grab_val", "20"));
        // A list for a treasure this user did not grab opens nothing.
        EventCenter.getDefault().post(new LuckyListEvent(0, map("treasure_id", "t9", "mem_count", "2"), winners));
        shadowOf(getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("LuckyListPopupComponent"));

        // A grab of treasure t1 is posted first, so the lucky list for t1 that follows counts as
        // one this user grabbed.
        EventCenter.getDefault().post(new GrabChestEvent(0, map("treasure_id", "t1", "RED_DIAMOND", "5"), 0, "", ""));
        EventCenter.getDefault().post(new LuckyListEvent(0,
                map("treasure_id", "t1", "mem_count", "2", "gift_type", "1"), winners));
        shadowOf(getMainLooper()).idle();

        LuckyListPopupComponent popup = (LuckyListPopupComponent) activity.getSupportFragmentManager()
                .findFragmentByTag("LuckyListPopupComponent");
        ViewGroup rows = popup.getView().findViewById(R.id.lucky_list_ll);
        // One row per winner: with two entries in the list, the popup holds two children.
        assertEquals(2, rows.getChildCount());
        assertEquals("Alice", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("50", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_num)).getText().toString());
        assertEquals("Bob", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());
        // Releases the controller and unbinds it from events so later posts do not reach it.
        controller.release();
        controller.onEventUnBind();
    }
}
