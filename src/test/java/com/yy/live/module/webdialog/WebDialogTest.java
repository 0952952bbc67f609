/*
 * Drives a top-slot web dialog controller only through bus events and checks which page fragment
 * it makes, where it goes, what script it receives and when it leaves. The registered
 * WebViewFragmentApi factory is the only source of pages, so its list shows both how many were
 * asked for and which one got the JavaScript. Looper idling after the create and close events lets
 * fragment transactions run before the fragment manager is asked. The update check reads the
 * script with no idling, so the call must happen within the post itself.
 */
package com.yy.live.module.webdialog;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.duowan.mobile.entlive.HostActivities;
import com.garvato.core.webdialog.CloseWebDialogEvent;
import com.garvato.core.webdialog.CreateWebDialogEvent;
import com.garvato.core.webdialog.UpdateWebDialogEvent;
import com.garvato.core.webdialog.WebDialogInfo;
import com.yy.mobile.plugin.pluginunionlive.PluginBus;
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
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** The top web dialog is created, updated and closed by the web dialog service's events. */
@RunWith(RobolectricTestRunner.class)
public class WebDialogTest {

    @After
    public void closeHostActivities() {
        // Runs after every test, pass or fail, so activities opened through HostActivities don't
        // carry into the next test.
        HostActivities.closeAll();
    }

    /** A web page fragment as the host makes it, keeping what the dialog asks of it. */
    public static class PageFragment extends BaseLinkFragment implements IWebViewFragmentInterface {
        /**
         * Every string passed to loadJavaScript, in call order; the update check reads index 0.
         */
        final List<String> scripts = new ArrayList<>();

        /**
         * The other interface methods do nothing or return null, so scripts is the only thing the
         * test can observe.
         */
        @Override public View getDragView() { return null; }
        @Override public WebView getWebView() { return null; }
        @Override public void loadJavaScript(String js) { scripts.add(js); }
        @Override public void setEnablePullRefresh(boolean enable) { }
        @Override public void setUrl(String url) { }
        @Override public void setUrl(String url, boolean reload) { }
        @Override public void setWebViewEventLister(IWebViewEventListener listener) { }
    }

    @Test
    public void topDialogFollowsCreateUpdateAndCloseOfItsOwnType() {
        // The plug-in is started before the factory, the controller and any events are set up.
        new PluginEntryPoint().start(RuntimeEnvironment.getApplication());
        final List<PageFragment> pages = new ArrayList<>();
        // Each page the controller asks for is recorded, so pages.size() counts creations and
        // pages.get(0) is the first one made.
        CoreApiManager.getInstance().registerApi(WebViewFragmentApi.class, new WebViewFragmentApi() {
            @Override
            public BaseLinkFragment createWebViewFragment(String url, boolean a1, boolean a2) {
                PageFragment page = new PageFragment();
                pages.add(page);
                return page;
            }
        });
        FragmentActivity activity = HostActivities.open(FragmentActivity.class);
        FrameLayout room = new FrameLayout(activity);
        activity.setContentView(room);
        // Bound to the top_web_dialog_containter id and TYPE_TOP; only events of that type should
        // reach it.
        CommonWebDialogController top = new CommonWebDialogController(activity.getSupportFragmentManager(),
                R.id.top_web_dialog_containter, WebDialogInfo.TYPE_TOP, null);
        // attach comes before create, and both run before any event is posted.
        top.attach(activity);
        top.create(null, room);

        // The first event has TYPE_DOWN_ANSWCARD, so the top controller must ignore it; only the
        // "gift" event should make a page, which is why exactly one page is expected.
        PluginBus.INSTANCE.get().post(new CreateWebDialogEvent(new WebDialogInfo("quiz", "https://page/a", "", WebDialogInfo.TYPE_DOWN_ANSWCARD, "", null)));
        PluginBus.INSTANCE.get().post(new CreateWebDialogEvent(new WebDialogInfo("gift", "https://page/g", "", WebDialogInfo.TYPE_TOP, "", null)));
        shadowOf(getMainLooper()).idle();
        assertEquals(1, pages.size());
        // The dialog's name, "gift", is the tag the fragment is found under.
        Fragment shown = activity.getSupportFragmentManager().findFragmentByTag("gift");
        assertSame(pages.get(0), shown);
        // A matching id shows the page was added into the top container and not elsewhere.
        assertEquals(R.id.top_web_dialog_containter, shown.getId());

        // The data " {\"n\":2} " has spaces at both ends; the expected script shows them trimmed
        // to {"n":2}, each quote escaped as \" and the whole put inside
        // javascript:refreshJsWithData("...").
        PluginBus.INSTANCE.get().post(new UpdateWebDialogEvent(new WebDialogInfo("gift", "https://page/g", "", WebDialogInfo.TYPE_TOP, "", " {\"n\":2} ")));
        assertEquals("javascript:refreshJsWithData(\"{\\\"n\\\":2}\")", pages.get(0).scripts.get(0));

        // Closing needs only the name and type; the url is empty and the data null.
        PluginBus.INSTANCE.get().post(new CloseWebDialogEvent(new WebDialogInfo("gift", "", "", WebDialogInfo.TYPE_TOP, "", null)));
        shadowOf(getMainLooper()).idle();
        // After idling, no fragment is left under the "gift" tag.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("gift"));
    }
}
