/*
 * Robolectric tests of the turntable guide. The first test pops the guide dialog with a URL
 * through a registered WebViewFragmentApi and checks the page request it records. It then posts a
 * DialogCloseEvent and expects the dialog to leave the fragment manager. The second test checks
 * that TurnTableGuideUtil lets the play page show once per user: repeated calls for the same uid
 * answer false, while another uid still gets true.
 */
package com.yy.mobile.ui.turntable.guide;

import android.support.v4.app.FragmentActivity;

import com.duowan.mobile.entlive.HostActivities;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.DialogCloseEvent;
import com.yy.mobile.plugin.pluginunionlive.PluginEntryPoint;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.WebViewFragmentApi;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The guide dialog embeds the guide page, closes on the page's close call, shows once a day. */
@RunWith(RobolectricTestRunner.class)
public class TurnTableGuideTest {

    @After
    public void closeHostActivities() {
        // Closes the host activity opened by the dialog test so it does not reach the next test.
        HostActivities.closeAll();
    }

    @Test
    public void guideDialogLoadsPageAndClosesOnRequest() {
        new PluginEntryPoint().start(RuntimeEnvironment.getApplication());
        // An empty anonymous instance whose createWebViewFragmentCalls list records the arguments
        // of each page request.
        WebViewFragmentApi web = new WebViewFragmentApi() {
        };
        CoreApiManager.getInstance().registerApi(WebViewFragmentApi.class, web);
        FragmentActivity activity = HostActivities.open(FragmentActivity.class);

        // The query value is non-ASCII text, which lets the test check how the URL is encoded
        // before the page is requested.
        TurnTableGuideDialogFragment.popTurnTableGuideDialogFragment(activity, TurnTableGuideUtil.POPUP_URL + "?n=转盘");
        shadowOf(getMainLooper()).idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(TurnTableGuideDialogFragment.TAG));
        assertEquals(1, web.createWebViewFragmentCalls.size());
        // Exactly one page request is expected, and its first argument must carry the query value
        // percent-encoded as UTF-8.
        assertEquals(TurnTableGuideUtil.POPUP_URL + "?n=%E8%BD%AC%E7%9B%98", web.createWebViewFragmentCalls.get(0)[0]);

        // A "close" action with an empty JSON body is expected to remove the dialog once the
        // looper runs.
        EventCenter.getDefault().post(new DialogCloseEvent("{}", "close", null));
        shadowOf(getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(TurnTableGuideDialogFragment.TAG));
    }

    @Test
    public void playPageShowsOncePerDayPerUser() {
        // The first call for uid 4711 allows the page and the second refuses it; uid 4712 is
        // counted separately and still gets true.
        assertTrue(TurnTableGuideUtil.shouldShowPlayWebView(4711L));
        assertFalse(TurnTableGuideUtil.shouldShowPlayWebView(4711L));
        assertTrue(TurnTableGuideUtil.shouldShowPlayWebView(4712L));
    }
}
