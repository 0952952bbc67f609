/*
 * Checks the path from a week-star broadcast to a played chest and then the grab card, inside a
 * test live room. Both tests prepare the same state: an empty gold.y2a in ChestFileLoader's
 * directory, a joined channel whose top and sub sid match the broadcast's, and a top mic id.
 * WeekStarGrabChestModule is added to the room by an AddComponentEvent before the broadcast is
 * posted. The module must then put a Y2APlayer in its container, which the test polls until a file
 * is loaded. Stopping the player must bring a WeekStarGrabChestComponet fragment into the same
 * container. The second test also answers the grab's user-info request to check the anchor's name.
 */
package com.yy.live.module.weekstar;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.duowan.mobile.entlive.LiveRoomTestRoom;
import com.duowan.mobile.entlive.OnScreen;
import com.duowan.mobile.entlive.events.AddComponentEvent;
import com.duowan.mobile.entlive.events.WeekStarBroadcastNotifyEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.basechannel.ChannelCoreStandIn;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.user.UserInfo;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.RequestDetailUserInfoEvent;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.weekstar.WeekStarGrabChestComponet;
import com.yy.mobile.ui.y2a.ChestFileLoader;
import com.yy.y2aplayerandroid.Y2APlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A week-star broadcast bringing a segment chest plays the chest in the live room, then offers the grab. */
@RunWith(RobolectricTestRunner.class)
public class WeekStarChestTest {

    @Test
    public void chestPlaysThenOffersTheGrab() throws IOException {
        // mkdirs comes first because File.createNewFile throws IOException when the parent
        // directory does not exist.
        ChestFileLoader.getDir().mkdirs();
        new File(ChestFileLoader.getDir(), "gold.y2a").createNewFile(); // the host's unpacked effects
        ChannelInfo info = new ChannelInfo();
        info.topSid = 9301;
        info.subSid = 9301;
        ChannelCoreStandIn channel = (ChannelCoreStandIn) CoreManager.getChannelCore();
        // The broadcast below carries sids 9301 and 9301, matching this channel's topSid and
        // subSid.
        channel.setJoined(info);
        channel.setCurrentTopMicId(5301);
        LiveRoomTestRoom room = new LiveRoomTestRoom();
        // The component is keyed by System.identityHashCode of this room's activity, tying the add
        // to this room and no other.
        EventCenter.getDefault().post(new AddComponentEvent(System.identityHashCode(room.activity), "WeekStarGrabChestModule"));
        room.module(WeekStarGrabChestModule.class);

        // The chest map carries a treasure id and dan_grade "3"; gold.y2a is the only file placed
        // in the directory.
        Map<String, String> chest = new HashMap<>();
        chest.put("treasure_id", "chest-1");
        chest.put("dan_grade", "3");
        EventCenter.getDefault().post(new WeekStarBroadcastNotifyEvent( // the server's broadcast, on the host bus
                9301, 9301, "Luna", "", "#nick_name# 开启了周星宝箱", chest));
        ViewGroup layer = room.activity.findViewById(R.id.weekstar_grab_chest_container_layout__module);
        // The player is expected as the first child of the chest container.
        Y2APlayer player = (Y2APlayer) layer.getChildAt(0);
        // Polls up to 40 times with a 25 ms sleep each, about one second in all, stopping once a
        // file is loaded; if none loads, the loop ends and the checks below fail.
        for (int i = 0; i < 40 && player.getLoadedFile() == null; i++) {
            LiveRoomTestRoom.sleep(25);
            room.idle();
        }
        assertEquals(View.VISIBLE, player.getVisibility());
        assertTrue(player.getLoadedFile().endsWith("gold.y2a"));

        player.stop(); // the chest animation has played
        room.idle();
        // The tag is the component's class name, spelled as the class spells it.
        Fragment grab = room.activity.getSupportFragmentManager().findFragmentByTag("WeekStarGrabChestComponet");
        assertTrue(grab instanceof WeekStarGrabChestComponet);
        // A matching id means the grab card replaced the chest in the same container.
        assertEquals(layer.getId(), grab.getId());
        OnScreen.drawn(); // a card in the middle: the chest over the grab button, the close at its corner
        // The card is taken as the grab button's parent view.
        View card = (View) grab.getView().findViewById(R.id.btn_grab_chest_weekstar).getParent();
        OnScreen.apart(grab.getView().findViewById(R.id.grab_chest_close), grab.getView().findViewById(R.id.grab_chest_level_icon),
                grab.getView().findViewById(R.id.btn_grab_chest_weekstar));
        // The card's on-screen bounds must contain the decor view's centre point, width / 2 and
        // height / 2.
        assertTrue(OnScreen.of(card).contains(room.activity.getWindow().getDecorView().getWidth() / 2,
                room.activity.getWindow().getDecorView().getHeight() / 2));
        // This test uses a local room, so the field stays null and the @After method does nothing
        // for it.
        room.close();
    }

    private LiveRoomTestRoom room;

    @After
    public void leaveTheRoom() {
        // Null after the first test, which closes its own room.
        if (room != null) {
            room.close();
        }
    }

    @Test
    public void grabShowsTheAnchorsChestToAViewer() throws IOException {
        ChestFileLoader.getDir().mkdirs();
        new File(ChestFileLoader.getDir(), "gold.y2a").createNewFile();
        ChannelInfo info = new ChannelInfo();
        info.topSid = 9302;
        info.subSid = 9302;
        ChannelCoreStandIn channel = (ChannelCoreStandIn) CoreManager.getChannelCore();
        channel.setJoined(info);
        // Anchor id 5302, used again as the userId of the answer below.
        channel.setCurrentTopMicId(5302);
        room = new LiveRoomTestRoom();
        EventCenter.getDefault().post(new AddComponentEvent(System.identityHashCode(room.activity), "WeekStarGrabChestModule"));
        room.module(WeekStarGrabChestModule.class);

        Map<String, String> chest = new HashMap<>();
        chest.put("treasure_id", "chest-2");
        chest.put("dan_grade", "3");
        EventCenter.getDefault().post(new WeekStarBroadcastNotifyEvent(
                9302, 9302, "Luna", "", "#nick_name# 开启了周星宝箱", chest));
        ViewGroup layer = room.activity.findViewById(R.id.weekstar_grab_chest_container_layout__module);
        Y2APlayer player = (Y2APlayer) layer.getChildAt(0);
        for (int i = 0; i < 40 && player.getLoadedFile() == null; i++) {
            LiveRoomTestRoom.sleep(25);
            room.idle();
        }
        player.stop();
        room.idle();
        Fragment grab = room.activity.getSupportFragmentManager().findFragmentByTag("WeekStarGrabChestComponet");

        // The viewer is not the anchor; the host answers the grab's request for the anchor's info.
        UserInfo anchor = new UserInfo();
        anchor.userId = 5302;
        anchor.nickName = "Luna";
        anchor.iconUrl = "";
        // The uid 5302 matches the top mic set above and the UserInfo carries the nickname; the
        // other arguments are null, zero or false.
        EventCenter.getDefault().post(new RequestDetailUserInfoEvent(5302, anchor, false, null, 0, null, null,
                null, 0, 0, 0, null, false, false, false, null, null, null, null));
        // Idling lets the answer reach the grab card's view before its name is read.
        room.idle();
        assertEquals("Luna", ((TextView) grab.getView().findViewById(R.id.tv_grab_chest_anchord_name)).getText().toString());
    }
}
