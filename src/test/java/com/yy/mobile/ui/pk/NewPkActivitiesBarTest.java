package com.yy.mobile.ui.pk;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.duowan.mobile.entlive.HostActivities;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreManager;
import com.garvato.core.basechannel.ChannelCoreStandIn;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channelofficialInfo.OfficialChannelCore;
import com.garvato.core.channelofficialInfo.OfficialChannelCoreStandIn;
import com.yy.ent.mobile.activitytemplate.dto.pb.nano.Activity;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.pluginunionlive.PluginEntryPoint;
import com.yy.mobile.plugin.pluginunionlive.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The PK bar of an official channel follows the server's pick notices, sends picks and ends with the ranking. */
@RunWith(RobolectricTestRunner.class)
public class NewPkActivitiesBarTest {

    @After
    public void closeHostActivities() {
        HostActivities.closeAll();
    }

    private FragmentActivity activity;
    private NewPkActivitiesComponent bar;

    /**
     * Builds an anchor whose nick is "anchor" followed by its aid, for example "anchor101".
     */
    static Activity.AnchorPickInfo anchor(long aid, long picks, int rank) {
        Activity.AnchorPickInfo a = new Activity.AnchorPickInfo();
        a.aid = aid;
        a.picks = picks;
        a.rank = rank;
        a.nick = "anchor" + aid;
        return a;
    }

    /**
     * Every notice carries actId 5 and group "g1", which a pick request must echo. leftTime 65
     * should be shown as "01:05" (1 minute 5 seconds), and the two anchors hold 30 and 10 picks.
     */
    private static Activity.ActPickNotice notice(int type, int status) {
        Activity.ActPickNotice n = new Activity.ActPickNotice();
        n.actId = 5;
        n.type = type;
        n.status = status;
        n.groupId = "g1";
        n.leftTime = 65;
        n.anchorOne = anchor(101, 30, 1);
        n.anchorTwo = anchor(102, 10, 2);
        return n;
    }

    /**
     * Idling after the post lets the handlers' main-thread work finish before the caller asserts.
     */
    private void post(Object serverMessage) {
        EventCenter.getDefault().post(serverMessage);
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Assumes the view with that id in the bar is a TextView.
     */
    private String text(int id) {
        return ((TextView) bar.getView().findViewById(id)).getText().toString();
    }

    @Before
    public void openBarInOfficialChannel() {
        new PluginEntryPoint().start(RuntimeEnvironment.getApplication());
        ChannelInfo info = new ChannelInfo();
        info.topSid = 8800;
        ((ChannelCoreStandIn) CoreManager.getChannelCore()).setJoined(info);
        ((OfficialChannelCoreStandIn) CoreManager.getCore(OfficialChannelCore.class)).setOfficialChannel(8800, true);
        // A static field, so it stays set for later tests in the same process; it is set before
        // the bar is created.
        NewPkActivitiesPresent.dialogConfirmed = true;
        activity = HostActivities.open(FragmentActivity.class);
        bar = new NewPkActivitiesComponent();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, bar).commitNow();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void pickNoticeShowsOneToOneBarAndPickIsSent() {
        post(notice(3, 2)); // a gift PK's notice is the gift panel's, not the bar's
        // The one-to-one root stays GONE for type 3.
        assertEquals(View.GONE, bar.getView().findViewById(R.id.fly_one_to_one_root).getVisibility());

        // Both notices in this test use status 2; only the type differs.
        post(notice(NewPkActivitiesComponent.ONE_TO_ONE_PK, 2));

        assertEquals(View.VISIBLE, bar.getView().findViewById(R.id.fly_one_to_one_root).getVisibility());
        assertEquals("30", text(R.id.tv_pk_portrait_left_pick_count));
        assertEquals("10", text(R.id.tv_pk_portrait_right_pick_count));
        assertEquals("01:05", text(R.id.tv_pk_portrait_count_down));

        // The right-side button targets anchorTwo, so the request should carry aid 102.
        bar.getView().findViewById(R.id.iv_pk_portrait_right_pick_high_btn).performClick();
        List<Object> sent = AbstractBaseCore.getSentRequests();
        // The last recorded request is taken as the pick, which holds only if nothing else was
        // sent after the click.
        Activity.PickReq req = (Activity.PickReq) sent.get(sent.size() - 1);
        assertEquals(Long.valueOf(5), req.actId);
        assertEquals("g1", req.groupId);
        assertEquals(Long.valueOf(102), req.aid);

        // The response should update the right side only: "剩2次" for 2 picks left, and the count
        // from 10 to 11.
        Activity.PickRsp rsp = new Activity.PickRsp();
        rsp.leftPicks = 2;
        rsp.picks = 11;
        post(rsp);
        assertEquals("剩2次", text(R.id.tv_pk_portrait_right_pick));
        assertEquals("11", text(R.id.tv_pk_portrait_right_pick_count));
    }

    @Test
    public void endNoticeHidesDraftBar() {
        post(notice(NewPkActivitiesComponent.DRAFT_PK, 2));
        // A draft-type notice shows a separate root from the one-to-one bar.
        assertEquals(View.VISIBLE, bar.getView().findViewById(R.id.fly_draft_root).getVisibility());

        Activity.ActEndNotice end = new Activity.ActEndNotice();
        end.type = NewPkActivitiesComponent.DRAFT_PK;
        post(end);

        assertEquals(View.GONE, bar.getView().findViewById(R.id.fly_draft_root).getVisibility());
        // After the end notice the presenter's PK mode goes back to 0.
        assertEquals(0, bar.getPresenter().getPkMode());
    }
}
