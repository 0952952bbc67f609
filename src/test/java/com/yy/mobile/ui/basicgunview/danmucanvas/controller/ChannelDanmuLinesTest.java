/*
 * Drives DanmuViewController with a clock kept in the one-element array now. setTimeSource reads
 * that array through a lambda, so a test moves time by writing now[0] instead of waiting.
 * checkLine says whether a danmu line is open, and onBarrageSwitch reports every line's status to
 * a listener. Each test gets a new controller, which onDestroy releases afterwards.
 */
package com.yy.mobile.ui.basicgunview.danmucanvas.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.yy.mobile.ui.basicgunview.danmucanvas.Bean.DanmuItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class ChannelDanmuLinesTest {

    /**
     * An array so the lambda can read a value the test changes. It starts at 10000, the same value
     * passed to the item below.
     */
    private final long[] now = {10000};
    private DanmuViewController controller;

    @Before
    public void setUp() {
        controller = new DanmuViewController();
        controller.setTimeSource(() -> now[0], 0);
    }

    @After
    public void tearDown() {
        controller.onDestroy();
    }

    @Test
    public void lineStaysClosedWhileItsDanmuFliesInAndOpensAfterShowing() {
        DanmuItem item = new DanmuItem(300, 2, 4000, 10000, 720);
        controller.putItem(1, item);
        now[0] = 11000;
        assertFalse(controller.checkLine(1));
        item.x = 400;
        assertTrue(controller.checkLine(1));
        item.x = 720;
        now[0] = 14001;
        assertTrue(controller.checkLine(1));
        assertTrue(controller.checkLine(0));
        assertFalse("only lines 0..2 exist", controller.checkLine(3));
    }

    @Test
    public void switchingDanmuOnReportsTheLinesToTheListener() throws Exception {
        // The latch makes the test wait up to five seconds for the report. The status map is
        // copied, so the assertions read it as it was when reported.
        CountDownLatch reported = new CountDownLatch(1);
        AtomicReference<HashMap<Integer, Boolean>> lines = new AtomicReference<>();
        controller.setGunPowerListener(status -> {
            lines.set(new HashMap<>(status));
            reported.countDown();
        });
        controller.onBarrageSwitch(true);
        assertTrue(controller.isBarrageOpen());
        assertTrue(reported.await(5, TimeUnit.SECONDS));
        assertEquals(3, lines.get().size());
        assertTrue(lines.get().get(0));
    }
}
