/*
 * Tests how SceneBannerController reacts to GiftUICreatedEvent, depending on the scene type cached
 * in ScenePacketApi. With a cached type that has a URL, the page loads at once. With -1 the
 * controller asks the server and loads after QueryScenePacketInfoEvent answers. With 0 nothing
 * loads. showGiftPanel registers an anonymous WebViewFragmentApi that records each
 * createWebViewFragment call, primes the cache and the URL for type 3, then inits the controller
 * and posts the event. unbind unregisters the controller and clears the API registration, so later
 * tests don't reach this instance.
 */
package com.yy.mobile.ui.gift;

import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.duowan.mobile.entlive.HostActivities;
import com.garvato.core.CoreManager;
import com.garvato.core.scenepacket.QueryScenePacketInfoEvent;
import com.garvato.core.scenepacket.ScenePacketApi;
import com.garvato.core.scenepacket.ScenePacketApiStandIn;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.GiftUICreatedEvent;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.WebViewFragmentApi;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The scene (programme) banner on the gift panel follows the scene packet the server names. */
@RunWith(RobolectricTestRunner.class)
public class SceneBannerTest {

    /**
     * JUnit builds a new test instance for each test, so this recorder starts empty and its counts
     * can be checked as absolute numbers.
     */
    private final WebViewFragmentApi web = new WebViewFragmentApi() { };
    private SceneBannerController controller;
    private int askedBefore;

    @After
    public void unbind() {
        HostActivities.closeAll();
        controller.onEventUnBind();
        CoreApiManager.getInstance().registerApi(WebViewFragmentApi.class, null);
    }

    private ScenePacketApiStandIn showGiftPanel(int cachedType) {
        CoreApiManager.getInstance().registerApi(WebViewFragmentApi.class, web);
        ScenePacketApiStandIn scenes = (ScenePacketApiStandIn) CoreManager.getCore(ScenePacketApi.class);
        // -1, 3 and 0 select the three paths the tests cover; only type 3 is given a URL.
        scenes.setCachedSceneTypeValue(cachedType);
        scenes.setUrlBySceneType(3, "https://example.org/scene3");
        // The query recorder belongs to the shared core and is not cleared, so its size is taken
        // as a baseline.
        askedBefore = scenes.queryScenePacketInfoCalls.size();
        FragmentActivity activity = HostActivities.open(FragmentActivity.class);
        controller = new SceneBannerController();
        controller.init(activity, new FrameLayout(activity), null);
        // Posted after init so the controller, already registered, receives it.
        EventCenter.getDefault().post(new GiftUICreatedEvent(null));
        return scenes;
    }

    @Test
    public void unknownSceneIsAskedThenItsPageLoads() {
        ScenePacketApiStandIn scenes = showGiftPanel(-1);
        // Exactly one query for the unknown scene, and no page before the answer.
        assertEquals(askedBefore + 1, scenes.queryScenePacketInfoCalls.size());
        assertEquals(0, web.createWebViewFragmentCalls.size());

        // The answer names type 3, whose URL was set above, so one fragment is created with that
        // URL as its first argument.
        EventCenter.getDefault().post(new QueryScenePacketInfoEvent(3));

        assertEquals(1, web.createWebViewFragmentCalls.size());
        assertEquals("https://example.org/scene3", web.createWebViewFragmentCalls.get(0)[0]);
    }

    @Test
    public void cachedSceneLoadsWithoutAsking() {
        ScenePacketApiStandIn scenes = showGiftPanel(3);

        assertEquals(1, web.createWebViewFragmentCalls.size());
        // With type 3 already cached the page loads and the query count stays at the baseline.
        assertEquals(askedBefore, scenes.queryScenePacketInfoCalls.size());
    }

    @Test
    public void sceneZeroLoadsNoPage() {
        showGiftPanel(0);
        // Type 0 creates no fragment.
        assertEquals(0, web.createWebViewFragmentCalls.size());
    }
}
