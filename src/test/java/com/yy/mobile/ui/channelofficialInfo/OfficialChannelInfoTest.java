/*
 * Builds a ChannelRoomKind live room on channel 7001, which OfficialChannelCoreStandIn marks as
 * official so the room holds an OfficialProgramInfoComponent. Tapping its programme view adds a
 * ChannelInfoComponent to the header's child fragment manager. An AnchorListResponseEvent on
 * EventCenter then fills that component's anchor list, and OnScreen checks the layout left to
 * right. The official flag lives in a core shared across tests, so it is cleared after room.close.
 */
package com.yy.mobile.ui.channelofficialInfo;

import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.duowan.mobile.basemedia.watchlive.template.container.config.ChannelRoomKind;
import com.duowan.mobile.entlive.LiveRoomTestRoom;
import com.duowan.mobile.entlive.OnScreen;
import com.garvato.core.CoreManager;
import com.garvato.core.basechannel.ChannelCoreStandIn;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channelofficialInfo.OfficialChannelCore;
import com.garvato.core.channelofficialInfo.OfficialChannelCoreStandIn;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.AnchorListResponseEvent;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.programinfo.OfficialProgramInfoComponent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** In an official channel, a tap on the programme header opens the channel info with its anchors. */
@RunWith(RobolectricTestRunner.class)
public class OfficialChannelInfoTest {

    @Test
    public void headerTapOpensChannelInfoWithAnchors() {
        ChannelInfo info = new ChannelInfo();
        info.topSid = 7001;
        info.subSid = 7001;
        info.channelName = "Official";
        ((ChannelCoreStandIn) CoreManager.getChannelCore()).setJoined(info);
        OfficialChannelCoreStandIn official = (OfficialChannelCoreStandIn) CoreManager.getCore(OfficialChannelCore.class);
        // The flag is keyed by 7001, the same sid that was joined above.
        official.setOfficialChannel(7001, true);
        LiveRoomTestRoom room = new LiveRoomTestRoom(ChannelRoomKind.class);
        Fragment header = room.activity.findComponent(OfficialProgramInfoComponent.class);

        header.getView().findViewById(R.id.basic_offical_live_program_component).performClick();
        // Idling commits the child fragment transaction before the lookup by TAG.
        room.idle();
        Fragment channelInfo = header.getChildFragmentManager().findFragmentByTag(ChannelInfoComponent.TAG);
        // instanceof is false for null, so this checks both that the fragment exists and its type.
        assertTrue(channelInfo instanceof ChannelInfoComponent);

        List<AnchorInfo> anchors = new ArrayList<>();
        AnchorInfo anchor = new AnchorInfo();
        anchor.uid = 301;
        anchor.name = "first";
        anchors.add(anchor);
        EventCenter.getDefault().post(new AnchorListResponseEvent(anchors)); // the server's anchor list
        room.idle();
        ListView list = channelInfo.getView().findViewById(R.id.anchor_list);
        // One anchor was posted, so the adapter has one row.
        assertEquals(1, list.getAdapter().getCount());
        OnScreen.drawn(); // the anchor's row: portrait, name, then the subscribe button
        OnScreen.inARow(list.findViewById(R.id.anchor_img), list.findViewById(R.id.tv_anchor_name), list.findViewById(R.id.anchor_focus));
        // The channel info's left and right panes sit side by side.
        OnScreen.inARow(channelInfo.getView().findViewById(R.id.llt_left), channelInfo.getView().findViewById(R.id.llt_right));
        room.close();
        official.setOfficialChannel(7001, false);
    }
}
