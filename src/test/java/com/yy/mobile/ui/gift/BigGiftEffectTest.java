/*
 * Drives BigGiftEffectController through the host's "ballon_biggift" UserInterfaceQueue. A gift is
 * queued, then handed back with a LotteryPluginEvent on the plugin bus. This makes the controller
 * take the item and fetch its effect package over HttpClient. The first test answers that download
 * with a small zip and expects a view naming the sender. The second sets up a turntable entry gift
 * and checks that its effect URL is the last download requested. Both set AppConfig mode 2, start
 * the plugin and release the controller at the end.
 */
package com.yy.mobile.ui.gift;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.RelativeLayout;

import com.duowan.mobile.entlive.HostActivities;
import com.duowan.mobile.entlive.events.LotteryPluginEvent;
import com.duowan.mobile.entlive.events.PaidGiftSendEvent;
import com.duowan.mobile.entlive.events.QueryTurnTableEntryEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.channel.userinterfaceQueue.UserInterfaceItem;
import com.garvato.core.channel.userinterfaceQueue.UserInterfaceQueue;
import com.garvato.core.gift.GiftConfigParser;
import com.garvato.core.gift.GiftCore;
import com.garvato.core.gift.GiftCoreStandIn;
import com.garvato.core.gift.GiftSendData;
import com.yy.android.sniper.api.event.EventApi;
import com.yy.mobile.EventCenter;
import com.yy.mobile.config.AppConfig;
import com.yy.mobile.http.HttpClient;
import com.yy.mobile.plugin.pluginunionlive.PluginEntryPoint;
import com.yy.mobile.ui.turntable.TurnTableAccess;
import com.yy.mobile.ui.turntable.info.TurnTableEntryInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A big gift sent in the channel waits in the host's effect queue; handed back, it is taken up,
 * its effect package fetched, and once the package arrives the banner names the sender.
 */
@RunWith(RobolectricTestRunner.class)
public class BigGiftEffectTest {

    @After
    public void closeHostActivities() {
        HostActivities.closeAll();
    }

    @Test
    public void bigGiftIsQueuedFetchedThenPlayed() throws Exception {
        new PluginEntryPoint().start(RuntimeEnvironment.getApplication());
        AppConfig.getInstance().mode = 2; // the host's run mode
        // The big-gift config for id 501 is registered in the parser's shared map; its 8-second
        // duration becomes the queue item's 8000 ms below.
        GiftConfigParser.BigGiftInfo info = new GiftConfigParser.BigGiftInfo();
        info.giftId = 501;
        info.durationSeconds = 8;
        info.frameCount = 40;
        info.svgaUrl = "https://effects.example/501.zip";
        GiftConfigParser.getInstance().getBigGiftMap().put(info.giftId, info);
        Activity activity = HostActivities.open(Activity.class);
        RelativeLayout parent = new RelativeLayout(activity);
        activity.setContentView(parent);
        BigGiftEffectController controller = new BigGiftEffectController();
        controller.init(activity, parent);

        GiftSendData.PaidGiftData gift = new GiftSendData.PaidGiftData();
        gift.propId = info.giftId;
        gift.giftCount = 1;
        gift.senderNickName = "rose";
        ((GiftCoreStandIn) CoreManager.getCore(GiftCore.class)).receivePaidGift(gift);

        // The paid gift must have left exactly one item in the queue: duration 8 × 1000 = 8000 ms,
        // and the sender's nick carried over as senderName. The second poll returning null proves
        // nothing else was queued.
        UserInterfaceItem item = UserInterfaceQueue.getQueue("ballon_biggift").poll();
        assertEquals(8000L, item.duration);
        assertEquals("rose", ((BigGiftQueueItem) item.data).giftItem.senderName);
        assertNull(UserInterfaceQueue.getQueue("ballon_biggift").poll());

        // Handing the item back on the plugin bus, then idling, makes the controller take it up,
        // so its own giftQueue is empty afterwards.
        EventCenter bus = (EventCenter) EventApi.getPluginBus("plugin_pluginunionlive");
        bus.post(new LotteryPluginEvent(item));
        shadowOf(getMainLooper()).idle();
        assertEquals(0, controller.giftQueue.size());
        // The effect package is a zip holding one empty entry under a "501/" folder.
        // answerDownload returning true shows a download for the config's URL had been requested.
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("501/000_1.png"));
            out.closeEntry();
        }
        assertTrue(HttpClient.getInstance().answerDownload(info.svgaUrl, zip.toByteArray()));
        // Gives the package handling up to about one second of real time (20 × 50 ms), idling the
        // main looper each round so posted results run.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
        ArrayList<View> shown = new ArrayList<>();
        // Exactly one view under the parent must carry the sender's nick.
        parent.findViewsWithText(shown, "rose", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, shown.size());
        controller.release();
    }

    @Test
    public void specialTurntableGiftOfTheEntryPlaysItsEffect() {
        new PluginEntryPoint().start(RuntimeEnvironment.getApplication());
        AppConfig.getInstance().mode = 2;
        // Clears the shared queues, so the poll below returns only this test's item.
        UserInterfaceQueue.reset();
        FragmentActivity activity = HostActivities.open(FragmentActivity.class);
        TurnTableAccess access = new TurnTableAccess();
        access.attach(activity);
        TurnTableEntryInfo entry = new TurnTableEntryInfo();
        // An open entry whose gift list holds the special gift 3001 with its own effect URL.
        entry.status = 1;
        TurnTableEntryInfo.GiftCfg special = new TurnTableEntryInfo.GiftCfg();
        special.id = 3001;
        special.effectUrl = "https://effects.example/3001.svga";
        entry.gifts.add(special);
        // The entry answer goes out before the controller exists, so TurnTableAccess already knows
        // gift 3001 when the send arrives.
        EventCenter.getDefault().post(new QueryTurnTableEntryEvent(0, entry));
        RelativeLayout parent = new RelativeLayout(activity);
        activity.setContentView(parent);
        BigGiftEffectController controller = new BigGiftEffectController();
        controller.init(activity, parent);

        GiftSendData.GiftItem gift = new GiftSendData.GiftItem();
        gift.giftId = 3001;
        gift.giftCount = 1;
        gift.senderName = "rose";
        EventCenter bus = (EventCenter) EventApi.getPluginBus("plugin_pluginunionlive");
        // A send of gift 3001 is posted, and the item it queued is polled and handed straight
        // back.
        bus.post(new PaidGiftSendEvent(new GiftSendData.PaidGiftData(), gift));
        bus.post(new LotteryPluginEvent(UserInterfaceQueue.getQueue("ballon_biggift").poll()));
        shadowOf(getMainLooper()).idle();
        // The most recent download recorded by HttpClient must be the special gift's effect URL.
        String[] download = HttpClient.getInstance().downloads.get(HttpClient.getInstance().downloads.size() - 1);
        assertEquals(special.effectUrl, download[0]);
        controller.release();
        access.detach();
    }
}
