/*
 * Follows GiftComboController from show to time-out on the main looper's clock. A task tip posted
 * while the combo shows is held back, and only after the countdown ends is it reposted as a
 * ShowDelayTipsEvent, along with a ComboStateEvent marking the combo over. Both event streams are
 * gathered in one list in arrival order. The subscriptions and the singleton controller are
 * cleared after each test.
 */
package com.yy.mobile.ui.streamlight;

import android.widget.RelativeLayout;

import com.duowan.mobile.entlive.events.ComboStateEvent;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.ShowDelayTipsEvent;
import com.yy.mobile.plugin.main.events.TaskFinishDelayTipsEvent;
import com.yy.mobile.plugin.pluginunionlive.PluginBus;
import com.yy.mobile.plugin.pluginunionlive.PluginEntryPoint;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.Disposable;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The small combo button counts down about 3 s, then leaves and hands on the task tip it held. */
@RunWith(RobolectricTestRunner.class)
public class GiftComboTest {

    /**
     * Every ShowDelayTipsEvent and ComboStateEvent seen, in arrival order.
     */
    private final List<Object> seen = new ArrayList<>();
    private final List<Disposable> subscriptions = new ArrayList<>();

    @After
    public void tearDown() {
        for (Disposable d : subscriptions) {
            d.dispose();
        }
        // The controller comes from getInstance, so it is released here to keep its state out of
        // the next test.
        GiftComboController.getInstance().release();
    }

    @Test
    public void comboEndsAfterCountdownAndReleasesHeldTip() {
        new PluginEntryPoint().start(RuntimeEnvironment.getApplication());
        subscriptions.add(EventCenter.getDefault().register(ShowDelayTipsEvent.class, false, true).subscribe(seen::add));
        subscriptions.add(PluginBus.INSTANCE.get().register(ComboStateEvent.class, false, true).subscribe(seen::add));
        RelativeLayout parent = new RelativeLayout(RuntimeEnvironment.getApplication());

        GiftComboController combo = GiftComboController.getInstance();
        combo.show(0, 60, parent);
        // Posted while the combo is visible, so the combo holds this tip instead of letting it
        // show.
        EventCenter.getDefault().post(new TaskFinishDelayTipsEvent("32"));
        shadowOf(getMainLooper()).idleFor(1, TimeUnit.SECONDS);

        assertTrue(combo.isVisible());
        assertEquals(1, parent.getChildCount());
        assertFalse(combo.isTimeOut());
        // No tip has shown yet: either nothing arrived or the latest event is not a tip.
        assertTrue(seen.isEmpty() || !(seen.get(seen.size() - 1) instanceof ShowDelayTipsEvent));

        // Another 3 s brings the total to 4 s, past the countdown of about 3 s.
        shadowOf(getMainLooper()).idleFor(3, TimeUnit.SECONDS);

        assertFalse(combo.isVisible());
        assertEquals(0, parent.getChildCount());
        assertTrue(combo.isTimeOut());
        ShowDelayTipsEvent tip = null;
        boolean ended = false;
        for (Object o : seen) {
            if (o instanceof ShowDelayTipsEvent) {
                tip = (ShowDelayTipsEvent) o;
            }
            // A ComboStateEvent with isCombo false marks the end of the combo.
            if (o instanceof ComboStateEvent && !((ComboStateEvent) o).isCombo) {
                ended = true;
            }
        }
        // The tip released at the end keeps the key "32" it was posted with.
        assertEquals("32", tip.getTipsKey());
        assertTrue(ended);
    }
}
