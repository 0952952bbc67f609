package com.yy.live.module.giftdanmu;

import com.duowan.mobile.entlive.HostActivities;
import com.duowan.mobile.entlive.events.ChannelChatMessageEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.basechannel.ChannelCoreStandIn;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.ChannelMessage;
import com.garvato.core.gift.GiftConfigItemBase;
import com.garvato.core.gift.GiftConfigParser;
import com.garvato.core.gift.GiftCore;
import com.garvato.core.gift.GiftCoreStandIn;
import com.garvato.core.gift.GiftSendData;
import com.yy.live.module.ModuleRoom;
import com.yy.mobile.plugin.pluginunionlive.PluginBus;
import com.yy.mobile.plugin.pluginunionlive.R;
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

/**
 * Module side: the gift-danmu module takes a chat message of the room off the plug-in bus and
 * it flies over the room as danmu; a paid gift sent in the channel flies as a gift danmu.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftDanMuModuleTest {

    @After
    public void tearDown() {
        HostActivities.closeAll();
        DanmuManager.getInstance().release();
    }

    @Test
    public void chatMessageFliesAsDanmu() throws Exception {
        ModuleRoom room = new ModuleRoom();
        DanmuViewCanvas view = new DanmuViewCanvas(room.activity);
        // The canvas is never laid out here, so its width is set directly.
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
        // The message reaches the module only through the plug-in bus.
        PluginBus.INSTANCE.get().post(new ChannelChatMessageEvent(message));
        room.idle();

        GunPowerListener listener = manager.createStatusListener(0);
        HashMap<Integer, Boolean> lines = new HashMap<>();
        lines.put(0, true);
        List<DanmuItem> flying = view.getFlyingItems();
        // Polls up to 50 rounds of 50 ms, about 2.5 seconds, idling the room before each line
        // report.
        for (int i = 0; i < 50 && flying.isEmpty(); i++) {
            Thread.sleep(50);
            room.idle();
            listener.onLineStatusUpdate(lines);
            flying = view.getFlyingItems();
        }
        assertEquals(1, flying.size());
        // The sender's nick and the message text are expected joined by a space.
        assertEquals("amy thanks for the rocket", flying.get(0).text.toString());
        view.onDestory();
        room.unload(module);
    }

    @Test
    public void paidGiftPushFliesAsGiftDanmu() throws Exception {
        ModuleRoom room = new ModuleRoom();
        ChannelInfo channel = new ChannelInfo();
        channel.topSid = 61;
        channel.subSid = 61;
        ((ChannelCoreStandIn) CoreManager.getChannelCore()).setJoined(channel);
        GiftConfigItemBase rocket = new GiftConfigItemBase();
        rocket.iconPath = "drawable://" + R.drawable.lr_ic_default_gift;
        // Gift id 31 is given an icon from the plug-in's drawables; propId 31 below refers to it.
        GiftConfigParser.getInstance().setGiftConfigItem(31, rocket); // the host's gift config
        DanmuViewCanvas view = new DanmuViewCanvas(room.activity);
        view.setScreenWidth(720);
        view.setOpenView();
        DanmuManager manager = DanmuManager.getInstance();
        manager.setDanmuView(view);
        manager.setDanmuEnabledWithoutStore(true);
        manager.setOpen(true);
        GiftDanMu module = room.load(new GiftDanMu());

        GiftSendData.PaidGiftData gift = new GiftSendData.PaidGiftData();
        gift.senderUid = 6;
        gift.senderNickName = "amy";
        gift.propId = 31;
        gift.giftCount = 2;
        ((GiftCoreStandIn) CoreManager.getCore(GiftCore.class)).receivePaidGift(gift);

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
        // The flying item carries the sender's uid, 6, as a long.
        assertEquals(6L, flying.get(0).uid);
        view.onDestory();
        room.unload(module);
        // Leaves the channel joined above so it does not carry into later tests.
        CoreManager.getChannelCore().leaveChannel();
    }
}
