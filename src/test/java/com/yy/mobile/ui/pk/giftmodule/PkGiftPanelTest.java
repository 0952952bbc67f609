/*
 * Follows NewPkActivitiesGiftComponent through one one-to-one PK. A start notice stores its choice
 * tips in the NewPkCore session, and a pick notice shows the panel with a countdown and switches
 * NewPkManager's current mode. A tap on the right pick button posts a PullUpGiftEvent for that
 * side. An end notice hides the panel and returns the manager to its default mode, and each
 * message is posted on the EventCenter with the main looper idled before the checks.
 */
package com.yy.mobile.ui.pk.giftmodule;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.duowan.mobile.entlive.HostActivities;
import com.garvato.core.newpk.NewPkCore;
import com.garvato.core.newpk.NewPkManager;
import com.yy.ent.mobile.activitytemplate.dto.pb.nano.Activity;
import com.yy.live.module.giftmodule.event.PullUpGiftEvent;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.pluginunionlive.PluginEntryPoint;
import com.yy.mobile.plugin.pluginunionlive.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** The pick-gift panel follows its PK's notices, opens the gift panel for the picked side and closes at the end. */
@RunWith(RobolectricTestRunner.class)
public class PkGiftPanelTest {

    @After
    public void closeHostActivities() {
        HostActivities.closeAll();
    }

    /**
     * Idling after the post runs the component's main-thread work before the caller asserts.
     */
    private static void post(Object serverMessage) {
        EventCenter.getDefault().post(serverMessage);
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Sets only aid, picks and giftType, and leaves nick and rank at their defaults.
     */
    private static Activity.AnchorPickInfo anchor(long aid, long picks) {
        Activity.AnchorPickInfo a = new Activity.AnchorPickInfo();
        a.aid = aid;
        a.picks = picks;
        a.giftType = -1;
        return a;
    }

    @Test
    public void pickNoticeShowsPanelAndSupportOpensGiftPanel() {
        new PluginEntryPoint().start(RuntimeEnvironment.getApplication());
        FragmentActivity activity = HostActivities.open(FragmentActivity.class);
        NewPkActivitiesGiftComponent panel = new NewPkActivitiesGiftComponent();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, panel).commitNow();
        shadowOf(getMainLooper()).idle();

        Activity.ActStartNotice start = new Activity.ActStartNotice();
        start.type = NewPkActivitiesGiftComponent.ONE_TO_ONE_PK;
        start.choiceAnchorTips = "choose";
        post(start);
        // The start notice's choiceAnchorTips should end up as the session's popup title tips.
        assertEquals("choose", NewPkCore.session().getPopupTitleTips());

        Activity.ActPickNotice notice = new Activity.ActPickNotice();
        notice.type = NewPkActivitiesGiftComponent.ONE_TO_ONE_PK;
        notice.status = 2;
        // 30 seconds left should be shown as "00:30".
        notice.leftTime = 30;
        notice.anchorOne = anchor(201, 5);
        notice.anchorTwo = anchor(202, 9);
        post(notice);
        assertEquals(View.VISIBLE, panel.getView().findViewById(R.id.rly_gift_pk_portrait_rooter).getVisibility());
        assertEquals("00:30", ((TextView) panel.getView().findViewById(R.id.tv_gift_pk_portrait_count_down)).getText().toString());
        assertEquals(NewPkActivitiesGiftComponent.ONE_TO_ONE_PK, NewPkManager.getInstance().getCurrentMode());

        List<PullUpGiftEvent> pulled = new ArrayList<>();
        // Subscribes just before the click and disposes right after it, so only events from this
        // click are collected.
        Disposable d = EventCenter.getDefault().register(PullUpGiftEvent.class, false, true).subscribe(pulled::add);
        panel.getView().findViewById(R.id.iv_gift_pk_portrait_right_pick_high_btn).performClick();
        d.dispose();
        assertEquals(1, pulled.size());
        // assertSame requires the event to carry the very anchorTwo object from the notice, not an
        // equal copy.
        assertSame(notice.anchorTwo, pulled.get(0).getAnchorPickInfo());

        Activity.ActEndNotice end = new Activity.ActEndNotice();
        end.type = NewPkActivitiesGiftComponent.ONE_TO_ONE_PK;
        post(end);
        assertEquals(View.GONE, panel.getView().findViewById(R.id.rly_gift_pk_portrait_rooter).getVisibility());
        // Compared with the manager's own default mode rather than a fixed number.
        assertEquals(NewPkManager.getInstance().getDefaultMode(), NewPkManager.getInstance().getCurrentMode());
    }
}
