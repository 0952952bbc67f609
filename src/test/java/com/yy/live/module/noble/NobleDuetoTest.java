/*
 * Covers two noble prompts. In the first, a NobleDuetoController attached to a plain activity
 * stays hidden until a growth-card reply arrives, then shows an expiry line built from the static
 * EntIdentity.myNobleInfo. In the second, a NobleUpdateView made for level 1 shows that level's
 * large medal drawable. The static noble info is shared state, so teardown resets it.
 */
package com.yy.live.module.noble;

import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.mobile.entlive.HostActivities;
import com.garvato.core.noble.EntIdentity;
import com.garvato.core.noble.NobleBuyBroadcast;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.NobleGrowupCardRspEvent;
import com.yy.mobile.plugin.pluginunionlive.PluginEntryPoint;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.startask.NobleLevelUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Noble prompts: the expiry banner after a growth-card reply, and the level-up view's medal. */
@RunWith(RobolectricTestRunner.class)
public class NobleDuetoTest {

    /**
     * Closes the activities and clears the static noble info so later tests don't see this user's
     * coupons.
     */
    @After
    public void clear() {
        HostActivities.closeAll();
        // myNobleInfo is static, so without this reset the value set below would carry into other
        // tests.
        EntIdentity.myNobleInfo = null;
    }

    @Test
    public void growupCardReplyShowsCouponExpiryBanner() {
        new PluginEntryPoint().start(RuntimeEnvironment.getApplication());
        FragmentActivity activity = HostActivities.open(FragmentActivity.class);
        RelativeLayout container = new RelativeLayout(activity);
        activity.setContentView(container);
        // The banner reads this info when the reply arrives. Only the coupon count 2 and noble
        // type 1 show up in the checked text.
        EntIdentity.MyNobleInfo info = new EntIdentity.MyNobleInfo();
        info.uid = 5;
        info.nobleType = 1;
        info.renewTipType = 4;
        info.expiringCouponCount = 2;
        EntIdentity.myNobleInfo = info;
        NobleDuetoController banner = new NobleDuetoController();
        banner.attach(activity);
        // A null first argument and the container as parent are enough to build the banner's view.
        banner.create(null, container);
        // Before any reply, the banner is hidden even though the info marks coupons as expiring.
        assertTrue(banner.isHidden());

        // The reply's contents are empty: the banner acts on the event and takes its numbers from
        // myNobleInfo.
        EventCenter.getDefault().post(new NobleGrowupCardRspEvent(null, new NobleBuyBroadcast.NobleGrowupCardRsp(), 0));
        // Drains the main looper so the banner's handling of the event has run before the checks.
        shadowOf(getMainLooper()).idle();

        assertFalse(banner.isHidden());
        TextView tip = banner.findViewById(R.id.tv1);
        // The text is built from the count 2 and the name NobleLevelUtil gives type 1, followed by
        // a fixed suffix.
        assertEquals("您有2张" + NobleLevelUtil.getNobleName(1) + "抵用券今天将过期，", tip.getText().toString());
        banner.destroy();
    }

    @Test
    public void levelUpViewShowsLargeMedalOfNewLevel() {
        FragmentActivity activity = HostActivities.open(FragmentActivity.class);
        // Level 1 is the new level whose medal the view shows. This test doesn't start the
        // plug-in.
        NobleUpdateView view = new NobleUpdateView(activity, "", 1);
        ImageView icon = view.findViewById(R.id.noble_icon);
        // Robolectric's drawable shadow gives the resource id the image was loaded from.
        assertEquals(R.drawable.icon_noble_king_57, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }
}
