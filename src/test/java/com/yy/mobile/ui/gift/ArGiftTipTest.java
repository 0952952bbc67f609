/*
 * Opens a BarRoom and finds the AR-gift tip, a BubbleLayout that is a direct child of the bar's
 * view. It checks that the tip shows at first and is GONE after 3 seconds of main-looper time. A
 * second test checks that the tip's first child shows the AR-gift string with a laid-out, non-zero
 * width.
 */
package com.yy.mobile.ui.gift;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.duowan.mobile.entlive.OnScreen;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.profile.BarRoom;
import com.yy.mobile.ui.widget.bubblelayout.BubbleLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The room's bar shows the AR-gift bubble tip at the bottom right, and it goes away by itself after 3 s. */
@RunWith(RobolectricTestRunner.class)
public class ArGiftTipTest {

    /**
     * One room per test instance, closed in tearDown.
     */
    private final BarRoom room = new BarRoom();

    @After
    public void tearDown() {
        room.close();
    }

    @Test
    public void tipShowsThenHidesAfterThreeSeconds() {
        room.open();
        ViewGroup bar = (ViewGroup) room.bar.getView();
        View tip = null;
        // Only direct children of the bar are scanned, and the last BubbleLayout found wins.
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof BubbleLayout) {
                tip = bar.getChildAt(i);
            }
        }
        assertTrue(room.shows(tip));

        // Advances the activity's main looper by 3 s, which runs the delayed hide.
        shadowOf(room.activity.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertEquals(View.GONE, tip.getVisibility());
    }

    @Test
    public void tipSaysWhatItIsAbout() {
        room.open();
        ViewGroup bar = (ViewGroup) room.bar.getView();
        ViewGroup tip = null;
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof BubbleLayout) {
                tip = (ViewGroup) bar.getChildAt(i);
            }
        }
        // Forces a draw pass first, so getWidth below reflects real layout rather than 0.
        OnScreen.drawn();
        TextView words = (TextView) tip.getChildAt(0);
        assertEquals(room.activity.getString(R.string.str_ar_gift_tip), words.getText().toString());
        // A non-zero width means the text was actually laid out, not just set.
        assertTrue(room.shows(words) && words.getWidth() > 0);
    }
}
