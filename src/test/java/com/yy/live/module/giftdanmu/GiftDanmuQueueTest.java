package com.yy.live.module.giftdanmu;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.garvato.core.channel.ChannelMessage;
import com.yy.mobile.ui.basicgunview.danmucanvas.Bean.DanmuItem;
import com.yy.mobile.ui.basicgunview.danmucanvas.view.DanmuViewCanvas;
import com.yy.mobile.ui.basicgunview.newgunpower.GunPowerListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;

/** Engine side: a message appended to the shared danmu queue is fired onto the danmu view's free line. */
@RunWith(RobolectricTestRunner.class)
public class GiftDanmuQueueTest {

    @After
    public void tearDown() {
        DanmuManager.getInstance().release();
    }

    @Test
    public void appendedMessageIsFiredOntoAFreeLine() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DanmuViewCanvas view = new DanmuViewCanvas(app);
        view.setScreenWidth(720);
        view.setOpenView();
        DanmuManager manager = DanmuManager.getInstance();
        manager.setDanmuView(view);
        manager.setDanmuEnabledWithoutStore(true);
        manager.setOpen(true);

        ChannelMessage message = new ChannelMessage();
        message.uid = 3;
        message.nickname = "tom";
        message.text = "hello gift danmu";
        // Appended straight to the manager's queue, without any event bus.
        manager.appendChannelMessage(message, app);

        GunPowerListener listener = manager.createStatusListener(0);
        HashMap<Integer, Boolean> lines = new HashMap<>();
        lines.put(0, true);
        lines.put(1, false);
        List<DanmuItem> flying = view.getFlyingItems();
        // Polls up to 50 rounds of 50 ms, sending the line status each round until something
        // flies.
        for (int i = 0; i < 50 && flying.isEmpty(); i++) {
            Thread.sleep(50);
            listener.onLineStatusUpdate(lines);
            flying = view.getFlyingItems();
        }
        assertEquals(1, flying.size());
        assertEquals(0, flying.get(0).line);
        // The sender's nick and the message text are expected joined by a space.
        assertEquals("tom hello gift danmu", flying.get(0).text.toString());
        view.onDestory();
    }
}
