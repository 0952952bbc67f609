/*
 * Asks the plug-in's noble core for the week-task dialog and checks it shows the page fragment the
 * host supplies, at a fixed 343dp height. The WebViewFragmentApi registered here hands out one
 * PageFragment for any url, so the test can see where the dialog placed it. tearDown clears that
 * registration and closes host activities.
 */
package com.yy.mobile.ui.startask;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.duowan.mobile.entlive.HostActivities;
import com.garvato.core.CoreManager;
import com.garvato.core.mobilelive.MobileLiveNobleCore;
import com.yy.live.core.LivePluginCoreImpl;
import com.yy.live.module.webdialog.WebDialogTest;
import com.yy.mobile.plugin.pluginunionlive.PluginEntryPoint;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.BaseLinkFragment;
import com.yy.mobile.util.DensityUtil;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.WebViewFragmentApi;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The host asks the plug-in for the week-task reward dialog; it shows the task page 343dp high. */
@RunWith(RobolectricTestRunner.class)
public class WeekTaskDialogTest {

    @After
    public void tearDown() {
        HostActivities.closeAll();
        // A null registration leaves no web view API behind for the next test.
        CoreApiManager.getInstance().registerApi(WebViewFragmentApi.class, null);
    }

    @Test
    public void rewardDialogShowsTheTaskPage() {
        new PluginEntryPoint().start(RuntimeEnvironment.getApplication());
        final WebDialogTest.PageFragment page = new WebDialogTest.PageFragment(); // the host's web page
        // Returns the same page for every call, whatever the url and flags, so its placement can
        // be checked afterward.
        CoreApiManager.getInstance().registerApi(WebViewFragmentApi.class, new WebViewFragmentApi() {
            @Override
            public BaseLinkFragment createWebViewFragment(String url, boolean a1, Object listener, boolean a3) {
                return page;
            }
        });
        FragmentActivity activity = HostActivities.open(FragmentActivity.class);

        ((LivePluginCoreImpl) CoreManager.getCore(MobileLiveNobleCore.class))
                .showWeekTaskDialog(activity, "https://task/week", false);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100)); // the dialog's first frames

        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag(WeekTaskDialogFragment.TAG);
        View web = dialog.getView().findViewById(R.id.web);
        // A fragment added into a container takes that container's id, so this shows the dialog
        // put the host's page into R.id.web.
        assertEquals(R.id.web, page.getId());
        // DensityUtil.dip2px turns 343dp into pixels for the test screen's density before it is
        // compared with the laid-out height.
        assertEquals(DensityUtil.dip2px(activity, 343), web.getHeight());
    }
}
