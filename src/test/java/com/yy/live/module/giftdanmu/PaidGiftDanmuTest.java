/*
 * Checks that paid gifts become flying danmu lines on the canvas view. The test sets the canvas
 * danmu config for sid 8801, gives gift 20001 an icon, joins channel 8801/8802, loads GiftDanMu
 * into a LiveRoomTestRoom and turns danmu on. It then posts two paid-gift events on PluginBus and
 * polls the view's flying items while pumping the main looper. Finally it checks the two line
 * texts and that the first line carries one image span where the gift id sits.
 */
package com.yy.live.module.giftdanmu;

import android.os.Looper;
import android.text.Spanned;

import com.duowan.mobile.entlive.LiveRoomTestRoom;
import com.duowan.mobile.entlive.events.PaidGiftSendEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.basechannel.ChannelCoreStandIn;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.basicgunview.DanmuConfigCore;
import com.garvato.core.basicgunview.DanmuConfigCoreStandIn;
import com.garvato.core.basicgunview.DanmuConfigValue;
import com.garvato.core.gift.GiftConfigParser;
import com.garvato.core.gift.GiftSendData;
import com.yy.mobile.plugin.pluginunionlive.PluginBus;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.basicgunview.danmucanvas.Bean.DanmuItem;
import com.yy.mobile.ui.basicgunview.danmucanvas.view.DanmuViewCanvas;
import com.yy.mobile.ui.widget.CustomImageSpan;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Map;
import java.util.TreeMap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Paid gifts sent in the live room fly over it as danmu lines naming the sender, the gift and the count. */
@RunWith(RobolectricTestRunner.class)
public class PaidGiftDanmuTest {

    @After
    public void tearDown() {
        // DanmuManager is a singleton, so it is released after each test; otherwise the view and
        // switch set here would reach the next test.
        DanmuManager.getInstance().release();
    }

    /**
     * Always uses gift id 20001, the id whose config item the test registers; only the sender and
     * the count vary, and the second constructor argument is null.
     */
    private static PaidGiftSendEvent paid(long uid, String nick, int count) {
        GiftSendData.PaidGiftData data = new GiftSendData.PaidGiftData();
        data.senderUid = uid;
        data.senderNickName = nick;
        data.propId = 20001;
        data.giftCount = count;
        return new PaidGiftSendEvent(data, null);
    }

    @Test
    public void paidGiftsFlyAsDanmu() {
        ((DanmuConfigCoreStandIn) CoreManager.getCore(DanmuConfigCore.class)).setDanmuConfig(8801, DanmuConfigValue.Canvas);
        // The config item only gets an icon path into a bundled drawable; that icon is what the
        // image-span assertion at the end looks for.
        GiftConfigParser.PaidGiftConfigItem gift = new GiftConfigParser.PaidGiftConfigItem();
        gift.iconPath = "drawable://" + R.drawable.lr_ic_default_gift;
        GiftConfigParser.getInstance().setGiftConfigItem(20001, gift);
        ChannelInfo info = new ChannelInfo();
        // Top sid 8801 is the same sid the canvas config was set for above, and the view is later
        // cast to DanmuViewCanvas on that basis.
        info.topSid = 8801;
        info.subSid = 8802;
        ((ChannelCoreStandIn) CoreManager.getChannelCore()).setJoined(info);
        LiveRoomTestRoom room = new LiveRoomTestRoom();
        // The module is loaded only after config, gift icon and channel are in place.
        room.module(GiftDanMu.class);
        DanmuManager.getInstance().setDanmuEnabledWithoutStore(true); // the viewer's danmu switch is on
        DanmuViewCanvas view = (DanmuViewCanvas) DanmuManager.getInstance().getDanmuView();

        PluginBus.INSTANCE.get().post(paid(11, "Alice", 1)); // the server's paid-gift broadcasts
        PluginBus.INSTANCE.get().post(paid(12, "Bob", 10));
        // A TreeMap keeps keys sorted, so Alice's line comes before Bob's in the asserted string;
        // seeing the same line in several rounds just overwrites one entry.
        Map<String, CharSequence> seen = new TreeMap<>();
        // Up to 50 rounds of 100 ms of looper time plus a 20 ms sleep, stopping once two distinct
        // lines were seen; items can leave the view, so each round records what is flying at that
        // moment.
        for (int i = 0; i < 50 && seen.size() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            LiveRoomTestRoom.sleep(20);
            for (DanmuItem item : view.getFlyingItems()) {
                seen.put(item.text.toString(), item.text);
            }
        }
        assertEquals("[Alice 送出 {20001} X1, Bob 送出 {20001} X10]", seen.keySet().toString());
        Spanned line = (Spanned) seen.get("Alice 送出 {20001} X1");
        // In the line "Alice 送出 {20001} X1", index 9 is the opening brace and index 15 the closing
        // one, so the range 9 to 16 covers exactly the gift placeholder, where one CustomImageSpan
        // is expected.
        assertEquals(1, line.getSpans(9, 16, CustomImageSpan.class).length);
        room.close();
    }
}
