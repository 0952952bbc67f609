/*
 * Drives the PK views of a live room under Robolectric. Each test opens a LiveRoomKind room whose
 * joined channel is marked official, posts server notices on the default EventCenter, drains the
 * main looper, and then checks the views the PK components lay out. openOfficialLiveRoom sets the
 * joined channel and the official flag for OFFICIAL_SID, and the @After method resets both and
 * leaves the room, so core state does not carry between tests. Every notice comes from pickNotice,
 * with fixed pick counts and time left that the tests read back as text. Position checks only hold
 * after OnScreen.drawn() has run following the notice.
 */
package com.duowan.mobile.entlive;

import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.duowan.mobile.basemedia.watchlive.template.container.config.LiveRoomKind;
import com.garvato.core.CoreManager;
import com.garvato.core.basechannel.ChannelCoreStandIn;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channelofficialInfo.OfficialChannelCore;
import com.garvato.core.channelofficialInfo.OfficialChannelCoreStandIn;
import com.yy.ent.mobile.activitytemplate.dto.pb.nano.Activity;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.pk.NewPkActivitiesComponent;
import com.yy.mobile.ui.pk.NewPkRankingComponent;
import com.yy.mobile.ui.pk.giftmodule.NewPkActivitiesGiftComponent;
import com.yy.mobile.ui.ylink.LiveTemplateActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The live room (a full-screen container) lays out the PK activity bar and the PK
 * pick-gift panel, which follow the server's PK notices; a PK's end shows its ranking.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomPkPartsTest {

    /**
     * Top sid shared by the joined channel and the official flag; setup and teardown must use the
     * same value or the flag stays set for later tests.
     */
    private static final long OFFICIAL_SID = 8800;

    @After
    public void leaveRoomAndOfficialChannel() {
        // Undoes openOfficialLiveRoom: the room is left, then the official flag and the joined
        // channel are cleared.
        RoomKindComponentsTest.leaveRoom();
        ((OfficialChannelCoreStandIn) CoreManager.getCore(OfficialChannelCore.class)).setOfficialChannel(OFFICIAL_SID, false);
        ((ChannelCoreStandIn) CoreManager.getChannelCore()).setJoined(null);
    }

    private static LiveTemplateActivity openOfficialLiveRoom() {
        ChannelInfo info = new ChannelInfo();
        info.topSid = OFFICIAL_SID;
        // The channel is joined and flagged official only after the room is open, and both use the
        // same sid.
        LiveTemplateActivity activity = RoomKindComponentsTest.open(LiveRoomKind.class);
        ((ChannelCoreStandIn) CoreManager.getChannelCore()).setJoined(info);
        ((OfficialChannelCoreStandIn) CoreManager.getCore(OfficialChannelCore.class)).setOfficialChannel(OFFICIAL_SID, true);
        return activity;
    }

    /**
     * Builds one anchor's pick entry. The nick is derived from the id, so aid 101 gives
     * "anchor101", which the ranking test reads back.
     */
    private static Activity.AnchorPickInfo anchor(long aid, long picks, int rank) {
        Activity.AnchorPickInfo a = new Activity.AnchorPickInfo();
        a.aid = aid;
        a.picks = picks;
        a.rank = rank;
        a.nick = "anchor" + aid;
        return a;
    }

    /**
     * Anchor 101 leads with 30 picks at rank 1 and anchor 102 follows with 10 at rank 2. leftTime
     * 65 seconds is expected as the countdown "01:05", that is 1 minute and 5 seconds. The type
     * chooses which PK layout is shown.
     */
    private static Activity.ActPickNotice pickNotice(int type) {
        Activity.ActPickNotice notice = new Activity.ActPickNotice();
        notice.type = type;
        notice.status = 2;
        notice.leftTime = 65;
        notice.anchorOne = anchor(101, 30, 1);
        notice.anchorTwo = anchor(102, 10, 2);
        return notice;
    }

    /**
     * Posting alone does not update the views; idle() runs whatever the post queued on the main
     * looper before the caller asserts.
     */
    private static void serverSends(Object notice) {
        EventCenter.getDefault().post(notice);
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Throws ClassCastException if the id is not a TextView and NullPointerException if the id is
     * not under root.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void pickNoticeShowsThePkBar() {
        LiveTemplateActivity activity = openOfficialLiveRoom();
        // The bar's view is taken before the notice, so the assertions check that this same view
        // is updated.
        View bar = RoomKindComponentsTest.laidOut(activity, NewPkActivitiesComponent.class,
                R.id.basic_new_pk_activities_component).getView();

        serverSends(pickNotice(NewPkActivitiesComponent.ONE_TO_ONE_PK));
        assertEquals(View.VISIBLE, bar.findViewById(R.id.fly_one_to_one_root).getVisibility());
        assertEquals("30", text(bar, R.id.tv_pk_portrait_left_pick_count));
        assertEquals("10", text(bar, R.id.tv_pk_portrait_right_pick_count));
        assertEquals("01:05", text(bar, R.id.tv_pk_portrait_count_down));
    }

    @Test
    public void pkBarDrawsBothCountsAndTheCountdownInARowNearTheTop() {
        LiveTemplateActivity activity = openOfficialLiveRoom();
        serverSends(pickNotice(NewPkActivitiesComponent.ONE_TO_ONE_PK));
        OnScreen.drawn();

        View bar = activity.findViewById(R.id.rly_pk_portrait_container);
        int screenHeight = activity.getWindow().getDecorView().getHeight();
        // The bar must end above half the decor height, which puts it in the upper half of the
        // screen.
        assertTrue(OnScreen.of(bar).bottom < screenHeight / 2);
        // The bar must also lie wholly inside the window.
        assertTrue(new Rect(0, 0, activity.getWindow().getDecorView().getWidth(), screenHeight).contains(OnScreen.of(bar)));
        OnScreen.inARow(bar.findViewById(R.id.tv_pk_portrait_left_pick_count),
                bar.findViewById(R.id.tv_pk_portrait_count_down), bar.findViewById(R.id.tv_pk_portrait_right_pick_count));
        // each side's share is coloured in the bar, not over the room
        assertEquals(bar.getHeight(), bar.findViewById(R.id.vw_pk_portrait_left_bg).getHeight());
        // The left anchor has 30 picks against 10, so its background must be wider than the right
        // one.
        assertTrue(bar.findViewById(R.id.vw_pk_portrait_left_bg).getWidth() > bar.findViewById(R.id.vw_pk_portrait_right_bg).getWidth());
    }

    @Test
    public void pickGiftPanelDrawsBothCountsAndTheCountdownInARow() {
        LiveTemplateActivity activity = openOfficialLiveRoom();
        serverSends(pickNotice(NewPkActivitiesGiftComponent.ONE_TO_ONE_PK));
        OnScreen.drawn();

        View bar = activity.findViewById(R.id.rly_gift_pk_portrait_container);
        assertTrue(OnScreen.of(bar).bottom < activity.getWindow().getDecorView().getHeight() / 2);
        // Order matters, from left to right: left pick button, left count, countdown, right count,
        // right pick button.
        OnScreen.inARow(bar.findViewById(R.id.iv_gift_pk_portrait_left_pick_high_btn),
                bar.findViewById(R.id.tv_gift_pk_portrait_left_pick_count), bar.findViewById(R.id.tv_gift_pk_portrait_count_down),
                bar.findViewById(R.id.tv_gift_pk_portrait_right_pick_count), bar.findViewById(R.id.iv_gift_pk_portrait_right_pick_high_btn));
    }

    @Test
    public void pickNoticeShowsThePickGiftPanel() {
        LiveTemplateActivity activity = openOfficialLiveRoom();
        View panel = RoomKindComponentsTest.laidOut(activity, NewPkActivitiesGiftComponent.class,
                R.id.basic_new_pk_activities_gift_component).getView();

        serverSends(pickNotice(NewPkActivitiesGiftComponent.ONE_TO_ONE_PK));
        assertEquals(View.VISIBLE, panel.findViewById(R.id.rly_gift_pk_portrait_rooter).getVisibility());
        assertEquals("01:05", text(panel, R.id.tv_gift_pk_portrait_count_down));
    }

    @Test
    public void draftRoundWithNobodyPickedDrawsTheBarWithoutAPickedPart() {
        LiveTemplateActivity activity = openOfficialLiveRoom();
        Activity.ActPickNotice notice = pickNotice(NewPkActivitiesGiftComponent.DRAFT_PK);
        // Only anchorOne is replaced; anchorTwo keeps the 10 picks and rank 2 that pickNotice gave
        // it.
        notice.anchorOne = anchor(101, 0, 2); // a round just started: the leader has 0 picks too
        serverSends(notice);
        OnScreen.drawn();
        serverSends(notice); // again, with the bar laid out and its width measured
        OnScreen.drawn();

        View bar = activity.findViewById(R.id.rly_gift_draft_portrait_container);
        assertTrue(bar.isShown());
        // The right background is expected to have no width, while the left one must still have
        // some.
        assertEquals(0, bar.findViewById(R.id.vw_gift_draft_portrait_right_bg).getWidth());
        assertTrue(bar.findViewById(R.id.vw_gift_draft_portrait_left_bg).getWidth() > 0);
    }

    @Test
    public void endNoticeShowsTheRanking() {
        LiveTemplateActivity activity = openOfficialLiveRoom();
        serverSends(pickNotice(NewPkActivitiesComponent.ONE_TO_ONE_PK));

        Activity.ActEndNotice end = new Activity.ActEndNotice();
        end.type = NewPkActivitiesComponent.ONE_TO_ONE_PK;
        end.pkAnchors = new Activity.AnchorPickInfo[]{anchor(101, 30, 1), anchor(102, 10, 2)};
        serverSends(end);

        // The ranking fragment is looked up by the tag its component publishes; null means the end
        // notice opened no ranking.
        Fragment ranking = activity.getSupportFragmentManager().findFragmentByTag(NewPkRankingComponent.Companion.getTag());
        assertTrue(ranking != null && ranking.isAdded());
        // The first row's nick is that of anchor 101, the rank-1 entry in the end notice.
        assertEquals("anchor101", text(ranking.getView(), R.id.tv_ranking_nick_item));
        OnScreen.drawn();
        View row = ranking.getView().findViewById(R.id.tv_ranking_nick_item);
        // The portrait, nick and pick count of a row are siblings under the nick's parent, and
        // they must sit in a row in that order.
        OnScreen.inARow(((View) row.getParent()).findViewById(R.id.iv_ranking_portrait_item), row,
                ((View) row.getParent()).findViewById(R.id.tv_pick_count_item));
    }
}
