/*
 * Checks that RecordPopupComponent loads the top-mic user's record page once when show is called
 * twice. The test starts the plugin, sets top mic 777 and registers a WebViewFragmentApi. That API
 * records each create call through super and always returns one fixed BaseLinkFragment. After both
 * shows and an idle, it checks the fragment tag, the single create call and its URL, and that the
 * fixed page sits in the popup's web container.
 */
package com.yy.mobile.ui.record;

import android.support.v4.app.FragmentActivity;

import com.duowan.mobile.entlive.HostActivities;
import com.garvato.core.CoreManager;
import com.garvato.core.basechannel.ChannelCoreStandIn;
import com.yy.mobile.plugin.pluginunionlive.PluginEntryPoint;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.BaseLinkFragment;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.WebViewFragmentApi;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** The record popup loads the top-mic user's record page once, however often it is shown. */
@RunWith(RobolectricTestRunner.class)
public class RecordPopupTest {

    @After
    public void closeHostActivities() {
        // Closes the activities HostActivities opened, so they don't carry into later tests.
        HostActivities.closeAll();
    }

    @Test
    public void showLoadsTheTopMicRecordPageOnlyOnce() {
        new PluginEntryPoint().start(RuntimeEnvironment.getApplication());
        ((ChannelCoreStandIn) CoreManager.getChannelCore()).setCurrentTopMicId(777L);
        final BaseLinkFragment page = new BaseLinkFragment();
        // Calls super so the call is recorded in createWebViewFragmentCalls, then returns the
        // fixed page so it can be found in the popup afterwards.
        WebViewFragmentApi web = new WebViewFragmentApi() {
            @Override
            public BaseLinkFragment createWebViewFragment(String url, boolean showLoading) {
                super.createWebViewFragment(url, showLoading);
                return page;
            }
        };
        CoreApiManager.getInstance().registerApi(WebViewFragmentApi.class, web);
        FragmentActivity activity = HostActivities.open(FragmentActivity.class);

        RecordPopupComponent popup = RecordPopupComponent.newInstance();
        // Both shows use the same manager and TAG before the looper runs; afterwards the tag must
        // still resolve to this same popup.
        popup.show(activity.getSupportFragmentManager(), RecordPopupComponent.TAG);
        popup.show(activity.getSupportFragmentManager(), RecordPopupComponent.TAG);
        shadowOf(getMainLooper()).idle();

        assertSame(popup, activity.getSupportFragmentManager().findFragmentByTag(RecordPopupComponent.TAG));
        assertEquals(1, web.createWebViewFragmentCalls.size());
        // The first argument of the only recorded call is the URL, and it ends in uid=777.
        assertEquals("https://pubgquery.example/start.html?uid=777", web.createWebViewFragmentCalls.get(0)[0]);
        assertNotNull(popup.getView().findViewById(R.id.record_entrance_webview));
        // The page must be placed by the popup's child fragment manager in the
        // record_entrance_webview container.
        assertSame(page, popup.getChildFragmentManager().findFragmentById(R.id.record_entrance_webview));
    }
}
