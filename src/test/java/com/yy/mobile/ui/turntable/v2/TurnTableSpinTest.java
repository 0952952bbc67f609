/*
 * Robolectric tests of a spin on the turntable page. Each test builds entry info with 20 coupons
 * and one or more spin options of eight prizes each. It hands that info to TurntableCore as if the
 * server had sent it, then pops TurnTableComponentV2 in a host activity. The start button is found
 * on the wheel of the first child page and clicked. The first test expects a startLottery request,
 * then posts a TurnTableLotteryResult and checks that the coupon count drops. The second expects
 * no request when the preselected option is missing from the wheel.
 */
package com.yy.mobile.ui.turntable.v2;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.duowan.mobile.entlive.HostActivities;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreManager;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.pluginunionlive.PluginEntryPoint;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.turntable.core.TurnTableConfig;
import com.yy.mobile.ui.turntable.core.TurntableCore;
import com.yy.mobile.ui.turntable.info.TurnTableEntryInfo;
import com.yy.mobile.ui.turntable.info.TurnTableLotteryResult;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A spin on the turntable page asks the server, and its answer spends the option's coupons. */
@RunWith(RobolectricTestRunner.class)
public class TurnTableSpinTest {

    @After
    public void closeHostActivities() {
        // Closes the host activity that popped the turntable.
        HostActivities.closeAll();
    }

    @Test
    public void spinSpendsCouponsOfSelectedOption() {
        new PluginEntryPoint().start(RuntimeEnvironment.getApplication());
        // Open turntable with 20 coupons and three options of 1, 10 and 100 spins, each with eight
        // prize images.
        TurnTableEntryInfo info = new TurnTableEntryInfo();
        info.status = 1;
        info.coupon_qty = 20;
        for (int times : new int[]{1, 10, 100}) {
            TurnTableEntryInfo.PageCfg cfg = new TurnTableEntryInfo.PageCfg();
            cfg.times = times;
            for (int i = 0; i < 8; i++) {
                cfg.prizes.add("prize" + i + ".png");
            }
            info.lotteryCfgs.add(cfg);
        }
        TurntableCore core = CoreManager.getCore(TurntableCore.class);
        // Feeds the info to the core as the server's entry answer, before the popup is opened, so
        // the popup reads it on creation.
        core.onTurnTableEntry(0, info);
        FragmentActivity activity = HostActivities.open(FragmentActivity.class);

        TurnTableComponentV2.popuComponent(activity, "/data/turntable/");
        // Advances the main looper clock by 600 ms, so work the popup posts with a delay also runs
        // before the views are read.
        shadowOf(getMainLooper()).idleFor(600, TimeUnit.MILLISECONDS);
        TurnTableComponentV2 popup = (TurnTableComponentV2) activity.getSupportFragmentManager()
                .findFragmentByTag("turntablecomponentV2");
        TextView lotteryNumber = popup.getView().findViewById(R.id.turntable_lottery_number);
        // The label shows the coupon_qty from the entry info: 20.
        assertEquals("20", lotteryNumber.getText().toString());

        // With 10 or more coupons the 10-spin option is preselected; the start button is the
        // plain view on the wheel.
        TurnTableFragment page = (TurnTableFragment) popup.getChildFragmentManager().getFragments().get(0);
        ViewGroup wheel = page.getView().findViewById(R.id.turntable_view_container);
        View start = null;
        for (int i = 0; i < wheel.getChildCount(); i++) {
            // Only a view of exactly the View class matches, not a subclass; if several match, the
            // last one wins, and none would leave start null.
            if (wheel.getChildAt(i).getClass() == View.class) {
                start = wheel.getChildAt(i);
            }
        }
        start.performClick();
        List<Object> sent = AbstractBaseCore.getSentRequests();
        // The click is expected to send startLottery with arguments 10, 1 and 10 as its last
        // request.
        assertEquals("startLottery[10, 1, 10]", sent.get(sent.size() - 1).toString());

        TurnTableLotteryResult result = new TurnTableLotteryResult();
        // A result with costType 10 is posted back. Starting from 20 coupons, 20 − 10 = 10 is
        // expected both in the winner file's coupon_qty and on the label.
        result.costType = 10;
        result.showId = 3;
        EventCenter.getDefault().post(result);
        shadowOf(getMainLooper()).idle();
        assertEquals(10, TurnTableConfig.winnerSvgaFile.coupon_qty);
        assertEquals("10", lotteryNumber.getText().toString());
        // Dismisses the popup and runs the looper, so no fragment is left behind for the next
        // test.
        popup.dismissAllowingStateLoss();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void startOnAWheelWithOneOptionAndTenCouponsAsksNothing() {
        new PluginEntryPoint().start(RuntimeEnvironment.getApplication());
        // Same setup as the first test, but the wheel has a single 1-spin option.
        TurnTableEntryInfo info = new TurnTableEntryInfo();
        info.status = 1;
        info.coupon_qty = 20;
        TurnTableEntryInfo.PageCfg cfg = new TurnTableEntryInfo.PageCfg();
        cfg.times = 1;
        for (int i = 0; i < 8; i++) {
            cfg.prizes.add("prize" + i + ".png");
        }
        info.lotteryCfgs.add(cfg);
        ((TurntableCore) CoreManager.getCore(TurntableCore.class)).onTurnTableEntry(0, info);
        FragmentActivity activity = HostActivities.open(FragmentActivity.class);

        TurnTableComponentV2.popuComponent(activity, "/data/turntable/");
        // Lets delayed popup work run before the views are read.
        shadowOf(getMainLooper()).idleFor(600, TimeUnit.MILLISECONDS);
        TurnTableComponentV2 popup = (TurnTableComponentV2) activity.getSupportFragmentManager()
                .findFragmentByTag("turntablecomponentV2");
        // 20 coupons preselect the 10-spin option, which this wheel does not have.
        TurnTableFragment page = (TurnTableFragment) popup.getChildFragmentManager().getFragments().get(0);
        ViewGroup wheel = page.getView().findViewById(R.id.turntable_view_container);
        View start = null;
        for (int i = 0; i < wheel.getChildCount(); i++) {
            // Same lookup as in the first test: the last child whose class is exactly View.
            if (wheel.getChildAt(i).getClass() == View.class) {
                start = wheel.getChildAt(i);
            }
        }
        // Records the request count before the click, so the assertion shows that the click sent
        // nothing at all.
        int before = AbstractBaseCore.getSentRequests().size();
        start.performClick();
        assertEquals(before, AbstractBaseCore.getSentRequests().size());
        // Removes the popup before the host activity is closed.
        popup.dismissAllowingStateLoss();
        shadowOf(getMainLooper()).idle();
    }
}
