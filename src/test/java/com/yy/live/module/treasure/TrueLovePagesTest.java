/*
 * Runs TreasureModule in a live room as viewer 10001, in channel 6101 with top mic 5101, and posts
 * TrueLoveClickEvent twice. Before the viewer is marked as a member, the click shows a
 * TreasureCardDialog under tag_introduce. After TrueLoveInfo.GroupInfo.setTrueLove marks the
 * viewer for 5101, the click shows a TreasureProfileCard under tag_profile. Both cards are found
 * in the LiveComponent's child fragment manager, while the rank page opened from the profile card
 * is found in the activity's own manager. The true-love flag and login are undone at the end,
 * because they are static state.
 */
package com.yy.live.module.treasure;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.duowan.mobile.entlive.LiveRoomTestRoom;
import com.garvato.core.CoreManager;
import com.garvato.core.basechannel.ChannelCoreStandIn;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.truelove.TrueLoveInfo;
import com.yy.live.livetemplate.LiveComponent;
import com.yy.mobile.EventCenter;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.plugin.main.events.TrueLoveClickEvent;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.yyprotocol.core.Uint32;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/**
 * The true-love button of the anchor's card opens the group's introduce card for a viewer
 * outside the group, and the member's profile card, with its rank and fan-card pages, for a member.
 */
@RunWith(RobolectricTestRunner.class)
public class TrueLovePagesTest {

    @Test
    public void trueLoveButtonOpensIntroduceOrProfileCard() {
        LoginUtil.login(10001L, "viewer", null);
        ChannelInfo info = new ChannelInfo();
        info.topSid = 6101;
        info.subSid = 6101;
        ChannelCoreStandIn channel = (ChannelCoreStandIn) CoreManager.getChannelCore();
        channel.setJoined(info);
        channel.setCurrentTopMicId(5101);
        LiveRoomTestRoom room = new LiveRoomTestRoom();
        room.module(TreasureModule.class);
        // The cards opened by the click are looked up in this child manager of the LiveComponent,
        // not in the activity's manager.
        FragmentManager pages = room.activity.findComponent(LiveComponent.class).getChildFragmentManager();

        EventCenter.getDefault().post(new TrueLoveClickEvent()); // the anchor card's true-love button
        room.idle();
        assertTrue(pages.findFragmentByTag("tag_introduce") instanceof TreasureCardDialog);

        // setTrueLove is given the top mic id 5101, the same id set as the anchor above.
        TrueLoveInfo.GroupInfo.setTrueLove(new Uint32(5101), true); // the viewer joined the group
        EventCenter.getDefault().post(new TrueLoveClickEvent());
        room.idle();
        Fragment profile = pages.findFragmentByTag("tag_profile");
        assertTrue(profile instanceof TreasureProfileCard);
        profile.getView().findViewById(R.id.tv_layout_paihang_new).performClick();
        room.idle();
        // The rank page is looked up in the activity's fragment manager, unlike the two cards.
        assertTrue(room.activity.getSupportFragmentManager().findFragmentByTag("treasure_group_rank")
                instanceof TreasureGroupRankFragment);
        room.close();
        // The flag is cleared after close, so a later test starts with the viewer outside the
        // group.
        TrueLoveInfo.GroupInfo.setTrueLove(new Uint32(5101), false);
        LoginUtil.logout();
    }
}
