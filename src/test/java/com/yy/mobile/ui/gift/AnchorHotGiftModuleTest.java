/*
 * Opens a BarRoom, gives the scene-packet API an answer for id 1 and checks that the scene-gift
 * bead appears. It then adds the AnchorHotGiftModule component for the room's activity and checks
 * that the bead is still shown.
 */
package com.yy.mobile.ui.gift;

import android.view.View;

import com.duowan.mobile.entlive.events.AddComponentEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.scenepacket.QueryScenePacketInfoEvent;
import com.garvato.core.scenepacket.ScenePacketApi;
import com.garvato.core.scenepacket.ScenePacketApiStandIn;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.profile.BarRoom;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import static org.junit.Assert.assertTrue;

/** The anchor hot-gift area comes up in the room and, showing no icon, leaves the scene-gift bead shown. */
@RunWith(RobolectricTestRunner.class)
public class AnchorHotGiftModuleTest {

    /**
     * One room per test instance; tearDown closes it whether or not the test passed.
     */
    private final BarRoom room = new BarRoom();

    @After
    public void tearDown() {
        room.close();
    }

    @Test
    public void hotGiftAreaWithNoIconLeavesTheSceneGiftBeadShown() {
        ((ScenePacketApiStandIn) CoreManager.getCore(ScenePacketApi.class))
                .setScenePacketInfo(1, Collections.singletonMap("webURL", "https://web.example/packet?t=1"));
        // Scene-packet info for id 1 was set on the API before the room opens, so the query event
        // below finds it.
        room.open();
        EventCenter.getDefault().post(new QueryScenePacketInfoEvent(1)); // the host's answer: the bead shows
        room.idle();
        // The bead is looked up inside the bar's view, the same view both checks read.
        View bead = room.bar.getView().findViewById(R.id.iv_scene_gift);
        assertTrue(room.shows(bead));

        // The event is keyed by the activity's identity hash and names the component to add;
        // afterwards the bead must not have been hidden or covered.
        EventCenter.getDefault().post(new AddComponentEvent(System.identityHashCode(room.activity), "AnchorHotGiftModule"));
        room.idle();
        assertTrue(room.shows(bead));
    }
}
