/*
 * Robolectric tests open a BarRoom, whose bar view holds the beads, and drive the scene-gift bead
 * and the PK crown bead through EventCenter and the plugin bus. Each test first stores the data to
 * be answered with in cores from CoreManager. It then posts the event that announces that data and
 * idles the room before checking visibility with room.shows. The scene packet tests also cover the
 * hot-gift icon hiding the bead and the wait before the packet page pops up. The crown test checks
 * the channel filter and the progress value.
 */
package com.yy.mobile.ui.profile.bead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.duowan.mobile.entlive.OnScreen;
import com.duowan.mobile.entlive.events.HotGiftIconShownEvent;
import com.duowan.mobile.entlive.events.PkLoserGiftInfoNotifyEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.scenepacket.QueryScenePacketInfoEvent;
import com.garvato.core.scenepacket.ScenePacketApi;
import com.garvato.core.scenepacket.ScenePacketApiStandIn;
import com.garvato.core.scenepacket.ScenePacketKeys;
import com.yy.mobile.EventCenter;
import com.yy.mobile.liveapi.pk.PkLoserGiftInfo;
import com.yy.mobile.liveapi.pk.PkSceneGiftCore;
import com.yy.mobile.liveapi.pk.PkSceneGiftCoreStandIn;
import com.yy.mobile.liveapi.pk.PkSceneGiftInfo;
import com.yy.mobile.liveapi.plugins.IPluginRenderApi;
import com.yy.mobile.plugin.main.events.ShowSceneGiftIconEvent;
import com.yy.mobile.plugin.pluginunionlive.PluginBus;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.gift.core.GiftCoreService;
import com.yy.mobile.ui.gift.guid.CircleProgressView;
import com.yy.mobile.ui.profile.BarRoom;
import com.yy.mobile.ylink.bridge.CoreApiManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The scene-gift bead and the PK crown (ShenYou) bead of the room's bar show when the host tells of their gifts. */
@RunWith(RobolectricTestRunner.class)
public class ScenePkCrownBeadTest {

    /**
     * JUnit builds a new instance for each test method, so each test gets its own BarRoom, which
     * tearDown closes.
     */
    private final BarRoom room = new BarRoom();

    @After
    public void tearDown() {
        room.close();
    }

    @Test
    public void scenePacketAnswerShowsTheSceneGiftBead() {
        ((ScenePacketApiStandIn) CoreManager.getCore(ScenePacketApi.class))
                .setScenePacketInfo(1, Collections.singletonMap("webURL", "https://web.example/packet?t=1"));
        // Scene packet info for key 1 is stored before the room opens. The bead stays hidden until
        // the answering QueryScenePacketInfoEvent arrives.
        room.open();
        View bead = room.bar.getView().findViewById(R.id.iv_scene_gift);
        assertFalse(room.shows(bead));

        EventCenter.getDefault().post(new QueryScenePacketInfoEvent(1)); // the host's answer to the query
        room.idle();
        assertTrue(room.shows(bead));

        // A shown hot-gift icon must hide the scene bead, and ShowSceneGiftIconEvent must bring it
        // back.
        PluginBus.INSTANCE.get().post(new HotGiftIconShownEvent(true));
        room.idle();
        assertFalse(room.shows(bead));
        EventCenter.getDefault().post(new ShowSceneGiftIconEvent());
        room.idle();
        assertTrue(room.shows(bead));
    }

    @Test
    public void scenePacketPagePopsUpOnlyAfterItsPopupTime() {
        ScenePacketApiStandIn packets = (ScenePacketApiStandIn) CoreManager.getCore(ScenePacketApi.class);
        Map<String, String> info = new HashMap<>();
        info.put("webURL", "https://web.example/packet?t=1");
        info.put(ScenePacketKeys.KEY_POPUP_TIME, "3");
        packets.setScenePacketInfo(1, info);
        // The flags set on the packet core outlive the test, so the finally block sets the last
        // one back to 0 even when an assertion fails.
        packets.setFlags(1, 0, 0, 1);
        try {
            room.open();
            EventCenter.getDefault().post(new QueryScenePacketInfoEvent(1));
            room.idle();
            assertNull("not at once", room.activity.getSupportFragmentManager().findFragmentByTag("interactive_expand_web_popup"));

            // The main looper is advanced by 3 seconds, the popup time stored above, before the
            // next answer is posted. Only after that may the popup fragment exist.
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            EventCenter.getDefault().post(new QueryScenePacketInfoEvent(1)); // the host's answer to the bead's query
            room.idle();
            assertNotNull(room.activity.getSupportFragmentManager().findFragmentByTag("interactive_expand_web_popup"));
        } finally {
            packets.setFlags(1, 0, 0, 0);
        }
    }

    @Test
    public void loserGiftInfoOfThisChannelShowsCrownBeadWithProgress() {
        ((PkSceneGiftCoreStandIn) CoreManager.getCore(PkSceneGiftCore.class)).setSceneGiftInfo(new PkSceneGiftInfo(20, 0));
        // The registered render API reports SELF_PLAYING_STATE for every plugin id.
        CoreApiManager.getInstance().registerApi(IPluginRenderApi.class, new IPluginRenderApi() {
            @Override
            public State getState(String pluginId) {
                return State.SELF_PLAYING_STATE;
            }
        });
        room.open();
        // The gift component is set not visible after the room opens, so the crown bead is checked
        // with it closed.
        CoreManager.getCore(GiftCoreService.class).setGiftComponentVisible(false);
        View bead = room.bar.getView().findViewById(R.id.cpv_circle_progress);
        assertFalse(room.shows(bead));

        // Notices differ only in top sid: 99 must be ignored, while 88 below is treated as this
        // room's channel and shows the bead.
        EventCenter.getDefault().post(new PkLoserGiftInfoNotifyEvent(loss(99, 3, 7)));
        room.idle();
        assertFalse("another channel's info is ignored", room.shows(bead));

        EventCenter.getDefault().post(new PkLoserGiftInfoNotifyEvent(loss(88, 3, 7)));
        room.idle();
        assertTrue(room.shows(bead));
        // Progress is current over target in percent with Java integer division, so 3 of 7 gives
        // 300 / 7 = 42.
        assertEquals(300 / 7, ((CircleProgressView) bead).getProgress());
        OnScreen.drawn(); // the crown in its ring, beside the gift bead
        OnScreen.inARow(bead, room.bar.getView().findViewById(R.id.btn_gift));
    }

    /**
     * This builds a loser gift notice with subSid 88 and hitCount 1, so only topSid, currentNum
     * and targetNum vary between calls.
     */
    private static PkLoserGiftInfo loss(long topSid, int current, int target) {
        PkLoserGiftInfo info = new PkLoserGiftInfo();
        info.topSid = topSid;
        info.subSid = 88;
        info.currentNum = current;
        info.targetNum = target;
        info.hitCount = 1;
        return info;
    }
}
