/*
 * Checks NobleWebFragment's open-noble page. The test registers a WebViewFragmentApi that records
 * each call, keeps the height listener and always returns one FakeWebPage. Adding the fragment
 * must request a page address built from the web entry base with anchor, channel and user ids. The
 * page's view must go into noble_layout. A height change from the listener must resize that
 * layout. A noble purchase broadcast must reload the page only when it is for the logged-in uid.
 */
package com.yy.live.module.noble;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.duowan.mobile.entlive.HostActivities;
import com.garvato.core.CoreManager;
import com.garvato.core.basechannel.ChannelCore;
import com.garvato.core.basechannel.ChannelCoreStandIn;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.noble.EntIdentity;
import com.garvato.core.noble.NobleBuyBroadcast;
import com.yy.live.helper.WebHeightListener;
import com.yy.mobile.EventCenter;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.plugin.main.events.BuyNobleBroadcastEvent;
import com.yy.mobile.plugin.pluginunionlive.PluginEntryPoint;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.BaseLinkFragment;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.IWebViewEventListener;
import com.yy.mobile.ylink.bridge.coreapi.IWebViewFragmentInterface;
import com.yy.mobile.ylink.bridge.coreapi.WebViewFragmentApi;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The open-noble page loads for the channel and top mic, takes the page's height, and reloads after my noble purchase. */
@RunWith(RobolectricTestRunner.class)
public class NobleOpenPageTest {

    /** The host's web page fragment, recording the addresses it is told to load. */
    public static class FakeWebPage extends BaseLinkFragment implements IWebViewFragmentInterface {
        /**
         * Every setUrl call, forced or not, appends here, so the list holds one entry per reload
         * in call order.
         */
        final List<String> reloads = new ArrayList<>();
        /**
         * A bare FrameLayout gives the fragment a view that can be put under noble_layout.
         */
        @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
            return new FrameLayout(inflater.getContext());
        }
        @Override public View getDragView() { return null; }
        @Override public android.webkit.WebView getWebView() { return null; }
        @Override public void loadJavaScript(String js) { }
        @Override public void setEnablePullRefresh(boolean enable) { }
        @Override public void setUrl(String url) { reloads.add(url); }
        @Override public void setUrl(String url, boolean force) { reloads.add(url); }
        @Override public void setWebViewEventLister(IWebViewEventListener listener) { }
    }

    /**
     * One instance is returned for every create call, so the test can inspect its reloads and its
     * parent view.
     */
    private final FakeWebPage page = new FakeWebPage();
    private WebHeightListener heightListener;
    private final WebViewFragmentApi web = new WebViewFragmentApi() {
        @Override
        public BaseLinkFragment createWebViewFragment(String url, boolean a1, Object listener, boolean a3) {
            // The super call is kept so the call still appears in createWebViewFragmentCalls,
            // which the test reads later.
            super.createWebViewFragment(url, a1, listener, a3);
            // The listener is cast to WebHeightListener; a listener of another type would fail the
            // test here with a ClassCastException.
            heightListener = (WebHeightListener) listener;
            return page;
        }
    };

    @After
    public void tearDown() {
        HostActivities.closeAll();
        CoreApiManager.getInstance().registerApi(WebViewFragmentApi.class, null);
        LoginUtil.logout();
    }

    @Test
    public void openNoblePageFollowsChannelHeightAndPurchase() {
        new PluginEntryPoint().start(RuntimeEnvironment.getApplication());
        LoginUtil.login(42L, "me", null);
        ChannelInfo info = new ChannelInfo();
        info.topSid = 100;
        info.subSid = 200;
        ChannelCoreStandIn channel = (ChannelCoreStandIn) CoreManager.getCore(ChannelCore.class);
        channel.setJoined(info);
        channel.setCurrentTopMicId(7);
        // The page address is built on this base for channelNobleOpen; the WebViewFragmentApi is
        // registered before the fragment is added.
        EntIdentity.setWebEntryBase(EntIdentity.WebEntry.channelNobleOpen, "https://noble.example/open");
        CoreApiManager.getInstance().registerApi(WebViewFragmentApi.class, web);

        FragmentActivity activity = HostActivities.open(FragmentActivity.class);
        NobleWebFragment noble = new NobleWebFragment();
        // commitNow adds the fragment synchronously, so its view exists before the looper is
        // idled.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, noble).commitNow();
        shadowOf(getMainLooper()).idle();

        // anchorUid 7 is the top mic, topSid 100 and subSid 200 come from the joined channel, and
        // uid 42 is the login.
        String url = "https://noble.example/open?anchorUid=7&topSid=100&subSid=200&uid=42";
        assertEquals(url, web.createWebViewFragmentCalls.get(web.createWebViewFragmentCalls.size() - 1)[0]);
        assertTrue(page.isAdded());
        View layout = noble.getView().findViewById(R.id.noble_layout);
        // The page's view must sit directly inside noble_layout.
        assertSame(layout, page.getView().getParent());

        heightListener.changeHeight(321);
        // The height passed to the listener, 321, must become noble_layout's layout height.
        assertEquals(321, layout.getLayoutParams().height);

        // A purchase by uid 99, who is not the logged-in user, must not reload the page.
        EventCenter.getDefault().post(new BuyNobleBroadcastEvent(
                Collections.singletonMap(NobleBuyBroadcast.NobleBuyBroadcastInfo.KEY_UID, "99")));
        shadowOf(getMainLooper()).idle();
        assertTrue(page.reloads.isEmpty());

        // A purchase by uid 42, the login, must reload the page exactly once with the same address
        // as the first load.
        EventCenter.getDefault().post(new BuyNobleBroadcastEvent(
                Collections.singletonMap(NobleBuyBroadcast.NobleBuyBroadcastInfo.KEY_UID, "42")));
        shadowOf(getMainLooper()).idle();
        assertEquals(Collections.singletonList(url), page.reloads);

        // The fragment is removed before @After closes the host activities and logs out.
        activity.getSupportFragmentManager().beginTransaction().remove(noble).commitNow();
    }
}
