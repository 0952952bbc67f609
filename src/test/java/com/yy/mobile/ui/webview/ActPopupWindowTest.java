/*
 * A Robolectric test of the activity popup flow. It starts the plugin and registers a
 * WebViewFragmentApi that records each URL and returns a bare fragment. It opens a
 * FragmentActivity and registers a WebViewPopupController on it. It then posts an open event and
 * two close events on the default EventCenter. After each post it runs the main looper, because
 * the fragment work is queued there. The test then checks that the fragment tagged
 * WebViewPopupComponent appears and disappears, and that each answer callback receives the JSON
 * with code 0 wrapped in single quotes.
 */
package com.yy.mobile.ui.webview;

import android.support.v4.app.FragmentActivity;

import com.duowan.mobile.entlive.HostActivities;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.DialogCloseEvent;
import com.yy.mobile.plugin.main.events.OpenActWindowEvent;
import com.yy.mobile.plugin.pluginunionlive.PluginEntryPoint;
import com.yy.mobile.ui.BaseLinkFragment;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.WebViewFragmentApi;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A page opens an activity popup window by key, is told when it is open already, closes it. */
@RunWith(RobolectricTestRunner.class)
public class ActPopupWindowTest {

    @After
    public void closeHostActivities() {
        HostActivities.closeAll();
    }

    /**
     * Activity key k1 with its page address and a popup rectangle for each orientation; the close
     * events refer to it by the same actKey.
     */
    private static final String ACT = "{\"actKey\":\"k1\",\"actId\":\"a1\",\"actUrl\":\"https://act/p\","
            + "\"portrait\":{\"x\":0,\"y\":100,\"width\":300,\"height\":200},"
            + "\"landscape\":{\"x\":0,\"y\":0,\"width\":300,\"height\":200}}";

    @Test
    public void openActWindowShowsPopupAndClosesItByKey() {
        new PluginEntryPoint().start(RuntimeEnvironment.getApplication());
        final List<String> urls = new ArrayList<>();
        // The API is registered before the open event, so the controller builds the popup page
        // through it and urls captures the actUrl.
        CoreApiManager.getInstance().registerApi(WebViewFragmentApi.class, new WebViewFragmentApi() {
            @Override
            public BaseLinkFragment createWebViewFragment(String url, boolean a1, Object listener, boolean a3) {
                urls.add(url);
                return new BaseLinkFragment();
            }
        });
        FragmentActivity activity = HostActivities.open(FragmentActivity.class);
        WebViewPopupController popups = new WebViewPopupController();
        popups.register(activity);
        List<String> answers = new ArrayList<>();

        EventCenter.getDefault().post(new OpenActWindowEvent(ACT, answers::add));
        // Idling runs the queued main-thread work, so the fragment transaction has committed
        // before the lookup.
        shadowOf(getMainLooper()).idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("WebViewPopupComponent"));
        assertEquals("https://act/p", urls.get(0));
        assertEquals("'{\"code\":0,\"msg\":\"\"}'", answers.get(0));

        // The close event names the popup by actKey k1 only.
        EventCenter.getDefault().post(new DialogCloseEvent("{\"actKey\":\"k1\"}", "", answers::add));
        shadowOf(getMainLooper()).idle();
        assertEquals("'{\"code\":0,\"msg\":\"\"}'", answers.get(1));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("WebViewPopupComponent"));

        // A second close for k1, once the popup is gone, adds no answer. No idle follows, so this
        // checks only what happens during the post itself.
        EventCenter.getDefault().post(new DialogCloseEvent("{\"actKey\":\"k1\"}", "", answers::add));
        assertEquals(2, answers.size());
        // Unregistering stops the controller from hearing later posts on the shared EventCenter.
        popups.unregister();
    }
}
