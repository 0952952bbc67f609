/*
 * Builds a live room with TreasureModule while logged in as viewer 10001, joined to channel 6001
 * in mic-queue mode with top mic 5001. It then posts events in order: a mic queue update, a
 * successful subscribe result for the anchor, and the answer to the anchor's room id query. After
 * each of the last two events, room.idle runs the pending work. At the end, the true-love layout
 * inside the programme header is visible and holds the treasure guide view. Login, the registered
 * LoginApi and the room are all undone at the end, because they outlive the test.
 */
package com.yy.live.module.treasure;

import android.view.View;
import android.view.ViewGroup;

import com.duowan.mobile.entlive.LiveRoomTestRoom;
import com.garvato.core.CoreManager;
import com.garvato.core.basechannel.ChannelCoreStandIn;
import com.garvato.core.channel.ChannelInfo;
import com.yy.mobile.EventCenter;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.plugin.main.events.AnchorRoomIdQueryEvent;
import com.yy.mobile.plugin.main.events.MicQueueUpdateEvent;
import com.yy.mobile.plugin.main.events.SubscribeResultEvent;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.LoginApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Once the viewer follows the anchor of the room, the programme header shows the true-love entrance. */
@RunWith(RobolectricTestRunner.class)
public class TrueLoveEntranceTest {

    @Test
    public void followingShowsTheEntranceInTheHeader() {
        LoginUtil.login(10001L, "viewer", null);
        // An anonymous LoginApi with no overrides is registered, so a LoginApi lookup finds one.
        LoginApi login = new LoginApi() {
        };
        CoreApiManager.getInstance().registerApi(LoginApi.class, login); // the host's login service
        ChannelInfo info = new ChannelInfo();
        info.topSid = 6001;
        info.subSid = 6001;
        info.channelMode = ChannelInfo.ChannelMode.MicQueue_Mode;
        ChannelCoreStandIn channel = (ChannelCoreStandIn) CoreManager.getChannelCore();
        channel.setJoined(info);
        channel.setCurrentTopMicId(5001);
        LiveRoomTestRoom room = new LiveRoomTestRoom();
        room.module(TreasureModule.class);
        // The ids in the update repeat the joined channel 6001 and the top mic 5001 set above.
        EventCenter.getDefault().post(new MicQueueUpdateEvent(6001, 6001, Collections.singletonList(5001L), 5001, 0,
                5001, true, 0, 1, true, 5001, 6001, true, 5001, 0, true, null, null, null));

        EventCenter.getDefault().post(new SubscribeResultEvent(5001, true, "", null)); // the host: the follow went through
        room.idle();
        EventCenter.getDefault().post(new AnchorRoomIdQueryEvent(6001, Collections.singletonMap("channeltype", "1"),
                null)); // the server: the anchor's room is this channel
        room.idle();
        // The entrance is looked up inside the programme component's view, then by its own id.
        ViewGroup slot = room.activity.findViewById(R.id.basic_live_program_component).findViewById(R.id.rl_real_love_layout);
        assertEquals(View.VISIBLE, slot.getVisibility());
        assertNotNull(slot.findViewById(R.id.treasure_guide_rela));
        room.close();
        // Registering null for LoginApi and logging out clear the shared login for later tests.
        CoreApiManager.getInstance().registerApi(LoginApi.class, null);
        LoginUtil.logout();
    }
}
