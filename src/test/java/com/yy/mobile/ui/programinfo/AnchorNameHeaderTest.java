/*
 * Checks that the live room's programme header shows the top-mic anchor's nickname. The test joins
 * a mic-queue channel with top and sub sid 6001 and builds a LiveRoomTestRoom. It sets the top mic
 * to 5001 and posts a mic queue update listing 5001. It then posts the detail user info reply for
 * 5001 and reads the nickname view after idling.
 */
package com.yy.mobile.ui.programinfo;

import android.widget.TextView;

import com.duowan.mobile.entlive.LiveRoomTestRoom;
import com.garvato.core.CoreManager;
import com.garvato.core.basechannel.ChannelCoreStandIn;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.user.UserInfo;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.MicQueueUpdateEvent;
import com.yy.mobile.plugin.main.events.RequestDetailUserInfoEvent;
import com.yy.mobile.plugin.pluginunionlive.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import static org.junit.Assert.assertEquals;

/** The live room's programme header names the anchor on the top mic once the host has the anchor's info. */
@RunWith(RobolectricTestRunner.class)
public class AnchorNameHeaderTest {

    @Test
    public void headerShowsTheTopMicAnchorsName() {
        ChannelInfo info = new ChannelInfo();
        info.topSid = 6001;
        info.subSid = 6001;
        // The channel is put in mic-queue mode, and the queue update below is the event this mode
        // works with.
        info.channelMode = ChannelInfo.ChannelMode.MicQueue_Mode;
        ChannelCoreStandIn channel = (ChannelCoreStandIn) CoreManager.getChannelCore();
        channel.setJoined(info);
        LiveRoomTestRoom room = new LiveRoomTestRoom();
        TextView name = room.activity.findViewById(R.id.basic_live_program_component).findViewById(R.id.tv_nick_name);

        // The core's top mic id and the posted queue both name 5001, so both sources agree on the
        // anchor.
        channel.setCurrentTopMicId(5001);
        EventCenter.getDefault().post(new MicQueueUpdateEvent(6001, 6001, Collections.singletonList(5001L), 5001, 0,
                5001, true, 0, 1, true, 5001, 6001, true, 5001, 0, true, null, null, null));
        UserInfo anchor = new UserInfo();
        anchor.userId = 5001;
        anchor.nickName = "Luna";
        // The reply's user id 5001 matches the top mic, and its nickname is the text the header
        // must show.
        EventCenter.getDefault().post(new RequestDetailUserInfoEvent(5001, anchor, false, null, 0, null, null,
                null, 0, 0, 0, null, false, false, false, null, null, null, null)); // the host's answer
        room.idle();
        assertEquals("Luna", name.getText().toString());
        room.close();
    }
}
