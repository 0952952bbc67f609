package com.yy.live.module.giftdanmu;

import com.duowan.mobile.entlive.events.ChannelChatMessageEvent;
import com.garvato.core.channel.ChannelMessage;
import com.yy.live.module.ModuleRoom;
import com.yy.mobile.plugin.pluginunionlive.PluginBus;
import com.yy.mobile.ui.basicgunview.danmucanvas.Bean.DanmuItem;
import com.yy.mobile.ui.basicgunview.danmucanvas.view.DanmuViewCanvas;
import com.yy.mobile.ui.basicgunview.newgunpower.GunPowerListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** F7 (module side): the gift-danmu module takes a chat message of the room off the plug-in bus and it flies over the room as danmu. */
@RunWith(RobolectricTestRunner.class)
public class GiftDanMuModuleTest {

    @After
    public void tearDown() {
        DanmuManager.getInstance().release();
    }

    @Test
    public void chatMessageFliesAsDanmu() throws Exception {
        ModuleRoom room = new ModuleRoom();
        DanmuViewCanvas view = new DanmuViewCanvas(room.activity);
        view.setScreenWidth(720);
        view.setOpenView();
        DanmuManager manager = DanmuManager.getInstance();
        manager.setDanmuView(view);
        manager.setDanmuEnabledWithoutStore(true);
        manager.setOpen(true);
        GiftDanMu module = room.load(new GiftDanMu());

        ChannelMessage message = new ChannelMessage();
        message.uid = 5;
        message.nickname = "amy";
        message.text = "thanks for the rocket";
        PluginBus.INSTANCE.get().post(new ChannelChatMessageEvent(message));
        room.idle();

        GunPowerListener listener = manager.createStatusListener(0);
        HashMap<Integer, Boolean> lines = new HashMap<>();
        lines.put(0, true);
        List<DanmuItem> flying = view.getFlyingItems();
        for (int i = 0; i < 50 && flying.isEmpty(); i++) {
            Thread.sleep(50);
            room.idle();
            listener.onLineStatusUpdate(lines);
            flying = view.getFlyingItems();
        }
        assertEquals(1, flying.size());
        assertEquals("amy thanks for the rocket", flying.get(0).text.toString());
        view.onDestory();
        room.unload(module);
    }
}
