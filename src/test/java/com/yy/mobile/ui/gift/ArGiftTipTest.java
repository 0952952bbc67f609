package com.yy.mobile.ui.gift;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** F12: the AR-gift bubble tip shows at the bottom right and goes away by itself after 3 s. */
@RunWith(RobolectricTestRunner.class)
public class ArGiftTipTest {

    @Test
    public void tipShowsThenHidesAfterThreeSeconds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout container = new RelativeLayout(activity);
        activity.setContentView(container);
        ArGiftTipsController tip = new ArGiftTipsController();
        tip.attach(activity);
        tip.create(null, container);

        View view = tip.getView();
        assertEquals(View.VISIBLE, view.getVisibility());
        assertFalse(tip.isHidden());

        shadowOf(activity.getMainLooper()).idleFor(3, TimeUnit.SECONDS);

        assertTrue(tip.isHidden());
        assertEquals(View.GONE, view.getVisibility());
    }
}
