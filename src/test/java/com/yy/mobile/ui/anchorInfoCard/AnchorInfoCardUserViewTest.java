/*
 * Builds the user-info card through UserInfoViewFactory.INSTANCE in an activity from
 * HostActivities, after seeding the cores the card reads. The first test caches a VIP entry, then
 * posts a profile and the day and week contribution answers on EventCenter, idling after each step
 * so main-thread updates land. It then checks the VIP icon and both counters. The second sets the
 * room's anchor and an earlier true-love room answer, and expects the button without any new
 * query.
 */
package com.yy.mobile.ui.anchorInfoCard;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.duowan.mobile.entlive.HostActivities;
import com.garvato.core.CoreManager;
import com.garvato.core.basechannel.ChannelCoreStandIn;
import com.garvato.core.profile.EntUserInfo;
import com.garvato.core.truelove.TrueLoveCore;
import com.garvato.core.truelove.TrueLoveCoreStandIn;
import com.garvato.core.vip.Vip;
import com.garvato.core.vip.VipCacheCore;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.RequestProfileEvent;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.anchorInfoCard.userview.IUserInfoView;
import com.yy.mobile.ui.richtop.core.RichTopCore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The card body shows the user's VIP membership and, once the profile is in, the contributions. */
@RunWith(RobolectricTestRunner.class)
public class AnchorInfoCardUserViewTest {

    @After
    public void closeHostActivities() {
        HostActivities.closeAll();
    }

    @Test
    public void cardShowsVipIconAndContributions() {
        long uid = 9001;
        // The VIP entry is cached before the card is built, so the icon can show without a
        // request.
        CoreManager.getCore(VipCacheCore.class).putUserVip(uid, Collections.singletonList(new Vip(1, 4)));
        FragmentActivity activity = HostActivities.open(FragmentActivity.class);
        IUserInfoView card = UserInfoViewFactory.INSTANCE.build(activity);
        card.updateView(uid, "");
        shadowOf(getMainLooper()).idle();
        View vip = card.getRootView().findViewById(R.id.vip_icon);
        assertEquals(View.VISIBLE, vip.getVisibility());

        EntUserInfo profile = new EntUserInfo();
        profile.uid = uid;
        // The profile carries only the uid and is posted before the contribution answers.
        EventCenter.getDefault().post(new RequestProfileEvent(profile));
        shadowOf(getMainLooper()).idle();
        // The day answer has 1200 as its third argument and the week answer 0; those are the
        // numbers the counters must show, "1200" and "0".
        EventCenter.getDefault().post(new RichTopCore.DayContributionRsp(uid, 0, 1200));
        EventCenter.getDefault().post(new RichTopCore.WeekContributionRsp(uid, 3, 0));
        shadowOf(getMainLooper()).idle();
        assertEquals("1200", ((TextView) card.getRootView().findViewById(R.id.day_contribution)).getText().toString());
        assertEquals("0", ((TextView) card.getRootView().findViewById(R.id.week_contribution)).getText().toString());
    }

    @Test
    public void anchorsCardShowsTrueLoveAtOnceForARoomTheServerAnswered() {
        long anchor = 9101;
        ChannelCoreStandIn channel = (ChannelCoreStandIn) CoreManager.getChannelCore();
        // The card's user is set as the room's top mic, making them the anchor here.
        channel.setCurrentTopMicId(anchor);
        TrueLoveCoreStandIn trueLove = (TrueLoveCoreStandIn) CoreManager.getCore(TrueLoveCore.class);
        trueLove.deliverAnchorRoomId(anchor, 6101, Collections.singletonMap("channeltype", "2"), null); // an earlier query's answer
        // The query count before the card exists; the equality check below shows the card adds
        // none.
        int asked = trueLove.queryAnchorRoomIdCalls.size();
        FragmentActivity activity = HostActivities.open(FragmentActivity.class);
        IUserInfoView card = UserInfoViewFactory.INSTANCE.build(activity);
        // True-love display is switched on before updateView.
        card.showTreasureLove(true);
        card.updateView(anchor, "");
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, card.getRootView().findViewById(R.id.truelove_btn_layout).getVisibility());
        assertEquals(asked, trueLove.queryAnchorRoomIdCalls.size()); // the cached room, no new query
        // Puts the top mic back to 0 for later tests.
        channel.setCurrentTopMicId(0);
    }
}
