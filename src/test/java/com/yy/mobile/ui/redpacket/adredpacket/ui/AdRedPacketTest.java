/*
 * Checks the ad red packet popups that an AdRedPacketEvent opens. grabWay 1 gives the rob
 * component, 2 the question component and 3 the word component, and each is found through
 * room.shown by its name. In every case, the user's action ends in a requestAdRedPacket call on
 * the room's core, with the packet id as its first argument. In the last test, a latch holds the
 * executor's threads so that the skin background can only be delivered after the panel has closed.
 */
package com.yy.mobile.ui.redpacket.adredpacket.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.duowan.mobile.entlive.HostActivities;
import com.duowan.mobile.entlive.events.AdRedPacketEvent;
import com.duowan.mobile.entlive.events.GrabAdRedPacketRspEvent;
import com.garvato.core.redpacket.AdRedPacketAnswer;
import com.garvato.core.redpacket.AdRedPacketResult;
import com.garvato.core.redpacket.AdRedpacketEntity;
import com.garvato.core.redpacket.AdSkinConfig;
import com.garvato.core.redpacket.GrabRedPacketInfo;
import com.garvato.core.redpacket.RedPacketSkinDefaults;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.plugin.pluginunionlive.PluginBus;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.redpacket.RedPacketTestRoom;
import com.yy.mobile.util.taskexecutor.YYTaskExecutor;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** An ad packet to rob pops up, the rob sends the grab, and a red-diamond award without icon shows the "ok" result. */
@RunWith(RobolectricTestRunner.class)
public class AdRedPacketTest {

    @After
    public void closeHostActivities() {
        HostActivities.closeAll();
        // Clears the static skin config that the skin test sets, so that later tests start without
        // a default skin.
        RedPacketSkinDefaults.defaultSkinConfig = null;
    }

    @Test
    public void robbedAdPacketShowsItsAward() {
        RedPacketTestRoom room = new RedPacketTestRoom();
        AdRedpacketEntity entity = new AdRedpacketEntity();
        entity.adRPId = "ad1";
        entity.grabWay = 1;
        PluginBus.INSTANCE.get().post(new AdRedPacketEvent(entity));
        ((AdRedPacketRobComponent) room.shown("AdRedPacketRobComponent")).mBtnRob.performClick();
        // The rob button's click sends the grab request with the packet id ad1 as its first
        // argument.
        assertEquals("ad1", room.core.requestAdRedPacketCalls.get(0)[0]);

        GrabRedPacketInfo grab = new GrabRedPacketInfo();
        grab.redPacketId = "ad1";
        grab.adRedPacketResult = new AdRedPacketResult();
        grab.adRedPacketResult.giftId = "g1";
        grab.adRedPacketResult.giftType = 1;
        grab.adRedPacketResult.giftGrabRediamond = 66;
        // The reply names the same id as the robbed packet, ad1. It carries gift type 1 and 66 in
        // giftGrabRediamond, and after it the ok result component is shown.
        PluginBus.INSTANCE.get().post(new GrabAdRedPacketRspEvent(grab));
        TextView result = room.shown("AdRedPacketResultOkComponent").getView().findViewById(R.id.tv_result_1);
        // The award of 66 is written in tv_result_1 followed by the 活动红钻 suffix.
        assertEquals("66活动红钻", result.getText().toString());
        room.close();
    }

    @Test
    public void wordPacketSendsTheWordThenGrabs() {
        RedPacketTestRoom room = new RedPacketTestRoom();
        AdRedpacketEntity entity = new AdRedpacketEntity();
        entity.adRPId = "ad3";
        entity.grabWay = 3;
        entity.word = "open sesame";
        PluginBus.INSTANCE.get().post(new AdRedPacketEvent(entity));
        // In the word component the send button leads straight to the grab request. Only the
        // request for ad3 is asserted, not the word.
        room.shown("AdRedPacketWordComponent").getView().findViewById(R.id.btn_send).performClick();
        assertEquals("ad3", room.core.requestAdRedPacketCalls.get(0)[0]);
        room.close();
    }

    @Test
    public void answerTappedLoggedOutCanBeTappedAgainAfterLogin() {
        RedPacketTestRoom room = new RedPacketTestRoom();
        AdRedpacketEntity entity = new AdRedpacketEntity();
        entity.adRPId = "ad2";
        entity.grabWay = 2;
        entity.choiceQuestion = new AdRedpacketEntity.ChoiceQuestion();
        AdRedPacketAnswer answer = new AdRedPacketAnswer();
        answer.id = 1;
        answer.answer = "yes";
        entity.choiceQuestion.answers = Collections.singletonList(answer);
        entity.choiceQuestion.rightAnswer = 1;
        PluginBus.INSTANCE.get().post(new AdRedPacketEvent(entity));
        View rb1 = room.shown("AdRedPacketQuestionComponent").getView().findViewById(R.id.rb1);
        // Logging out after the question has shown makes the first answer tap go to login rather
        // than to the request.
        LoginUtil.logout();
        rb1.performClick(); // the login is asked for
        LoginUtil.login(5L, "viewer", null);
        rb1.performClick();
        // A request for ad2 after the second tap shows that the tap made while logged out left the
        // answer usable once the user logged in.
        assertEquals("ad2", room.core.requestAdRedPacketCalls.get(0)[0]);
        room.close();
    }

    @Test
    public void skinBackgroundArrivingAfterThePanelClosedIsDropped() throws Exception {
        // Writes a real 4x4 PNG into the cache directory so the loader has a file to decode. The
        // static skin defaults are then pointed at its folder and, as background2, at its name.
        File bg = new File(RuntimeEnvironment.getApplication().getCacheDir(), "ad_skin_bg2.png");
        try (FileOutputStream out = new FileOutputStream(bg)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        RedPacketSkinDefaults.defaultRootDir = bg.getParent();
        RedPacketSkinDefaults.defaultSkinConfig = new AdSkinConfig();
        RedPacketSkinDefaults.defaultSkinConfig.background2 = bg.getName();
        RedPacketTestRoom room = new RedPacketTestRoom();
        // The latch is counted down only after the panel has closed, so the loading tasks queued
        // behind these four can't finish earlier.
        CountDownLatch loaderHeld = new CountDownLatch(1);
        for (int i = 0; i < 4; i++) { // the loader's 4 threads wait until the panel is closed
            YYTaskExecutor.execute(() -> {
                try {
                    loaderHeld.await();
                } catch (InterruptedException ignored) {
                }
            });
        }
        AdRedpacketEntity entity = new AdRedpacketEntity();
        entity.adRPId = "ad4";
        entity.grabWay = 1;
        PluginBus.INSTANCE.get().post(new AdRedPacketEvent(entity));
        // Closing through v_close removes the rob component, and the assert confirms this before
        // the loader is let go.
        room.shown("AdRedPacketRobComponent").getView().findViewById(R.id.v_close).performClick();
        assertNull(room.shown("AdRedPacketRobComponent"));
        loaderHeld.countDown();
        // Polls up to 500 times at 10 ms, about 5 seconds in all, until something posted to the
        // main looper makes it no longer idle.
        for (int i = 0; i < 500 && shadowOf(getMainLooper()).isIdle(); i++) {
            Thread.sleep(10);
        }
        assertFalse(shadowOf(getMainLooper()).isIdle()); // the background has arrived
        // Runs the posted delivery with the panel already gone; the test passes only if this runs
        // without an error.
        shadowOf(getMainLooper()).idle();
        room.close();
    }
}
