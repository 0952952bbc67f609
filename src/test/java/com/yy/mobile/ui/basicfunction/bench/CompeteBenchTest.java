/*
 * Shows CompeteBenchPopupComponent through its ICompeteBenchBehavior interface on a bare activity.
 * A WebViewFragmentApi registered in CoreApiManager makes the popup's web page, and its
 * createWebViewFragmentCalls records what the popup asked for. The test checks that the page URL
 * comes from the static UrlSettings.COMPETE_BENCH_URL, so that field is set before the popup is
 * shown. It then taps the close view and expects one onManualClose and the fragment gone.
 */
package com.yy.mobile.ui.basicfunction.bench;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.duowan.mobile.entlive.HostActivities;
import com.garvato.core.UrlSettings;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.BaseLinkFragment;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.WebViewFragmentApi;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The bench popup asks the host for the bench web page and tells its owner when it is closed. */
@RunWith(RobolectricTestRunner.class)
public class CompeteBenchTest {

    @After
    public void closeHostActivities() {
        HostActivities.closeAll();
    }

    @Test
    public void popupLoadsTheBenchPageAndReportsItsClose() {
        // The host's API makes the web page fragment.
        WebViewFragmentApi web = new WebViewFragmentApi() {
            @Override
            public BaseLinkFragment createWebViewFragment(String url, boolean showLoading) {
                // The super call appends the arguments to createWebViewFragmentCalls, which the
                // assertion reads. A plain BaseLinkFragment is then returned for the popup to
                // host.
                super.createWebViewFragment(url, showLoading);
                return new BaseLinkFragment();
            }
        };
        CoreApiManager.getInstance().registerApi(WebViewFragmentApi.class, web);
        UrlSettings.COMPETE_BENCH_URL = "https://bench.example/page";
        FragmentActivity activity = HostActivities.open(FragmentActivity.class);
        final AtomicInteger closes = new AtomicInteger();
        ICompeteBenchBehavior bench = CompeteBenchPopupComponent.newInstance();
        bench.setListener(new OnBenchCloseListener() {
            @Override
            public void onManualClose() {
                closes.incrementAndGet();
            }
        });

        bench.showBenchPopupComponent(activity.getSupportFragmentManager(), CompeteBenchPopupComponent.TAG);
        // Show and dismiss are fragment transactions, and idling commits each one before the
        // checks that follow.
        shadowOf(Looper.getMainLooper()).idle();
        // Element 0 of the first recorded call is the url argument.
        assertEquals("https://bench.example/page", web.createWebViewFragmentCalls.get(0)[0]);

        CompeteBenchPopupComponent popup = (CompeteBenchPopupComponent) activity.getSupportFragmentManager()
                .findFragmentByTag(CompeteBenchPopupComponent.TAG);
        popup.getView().findViewById(R.id.tv_bench_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one close is reported, and afterwards no fragment with TAG remains.
        assertEquals(1, closes.get());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(CompeteBenchPopupComponent.TAG));
    }
}
