/*
 * Posts CommonFuncNoticeEvent on the default EventCenter and follows each event through
 * CommonFuncNoticeController or CommonFuncNoticeModule. A revenue notice is expected to be
 * reposted at once as a MarqueeNotice that keeps its text, with priority 4 becoming 1. Animation
 * notices carry a url that HttpClient.answerDownload completes. An svga notice then shows a banner
 * in layer 0, and a y2a zip is unpacked so that its .a2m file is loaded into a Y2APlayer. Tests
 * that set AppConfig's app context set it back to null at the end, and HostActivities.closeAll
 * runs after every test.
 */
package com.yy.live.module.commonfuncnotice;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.duowan.mobile.entlive.HostActivities;
import com.garvato.core.comfunctionnotice.CommonFuncNoticeEvent;
import com.garvato.core.comfunctionnotice.MarqueeNotice;
import com.garvato.core.messagequeue.BroadcastQueue;
import com.yy.live.module.DiamondBroadcastModule.ui.FullSeviceBoradCastModule;
import com.yy.live.module.ModuleRoom;
import com.yy.mobile.EventCenter;
import com.yy.mobile.config.AppConfig;
import com.yy.mobile.http.HttpClient;
import com.yy.mobile.plugin.pluginunionlive.PluginEntryPoint;
import com.yy.mobile.ui.fullservicebroadcast.BroadcastAnimationView;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager;
import com.yy.mobile.util.activity.YYActivityManager;
import com.yy.y2aplayerandroid.Y2APlayer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import io.reactivex.disposables.Disposable;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The server's common function notices: a revenue notice becomes a marquee for the host (its priority inverted); an svga notice plays as a banner. */
@RunWith(RobolectricTestRunner.class)
public class CommonFuncNoticeTest {

    @After
    public void closeHostActivities() {
        HostActivities.closeAll();
    }

    @Test
    public void revenueNoticeBecomesMarqueeWithInvertedPriority() throws Exception {
        new PluginEntryPoint().start(RuntimeEnvironment.getApplication());
        FragmentActivity activity = HostActivities.open(FragmentActivity.class);
        RelativeLayout container = new RelativeLayout(activity);
        activity.setContentView(container);
        CommonFuncNoticeController controller = new CommonFuncNoticeController(new DialogLinkManager(activity));
        controller.attach(activity);
        // The controller is attached before it is created inside the activity's content container.
        controller.create(null, container);
        List<MarqueeNotice> shown = new ArrayList<>();
        Disposable d = EventCenter.getDefault().register(MarqueeNotice.class, false, true).subscribe(shown::add);
        try {
            EventCenter.getDefault().post(new CommonFuncNoticeEvent("revenue", 1,
                    new JSONObject().put("text", "amy won").put("priority", 4)));
            // No looper idle comes between the post and this check, so the marquee must be posted
            // synchronously.
            assertEquals(1, shown.size());
            assertEquals("amy won", shown.get(0).spannable.toString());
            // Priority 4 in the notice must come out as 1 on the marquee.
            assertEquals(1, shown.get(0).priority);
        } finally {
            d.dispose();
            controller.onEventUnBind();
        }
    }

    /**
     * An svga notice is fetched through the host's network, then played as a banner over the
     * room; in a landscape room it is centred, as the host's activity tracker, started with the
     * app, knows the room is in front.
     */
    @Test
    @Config(qualifiers = "land")
    public void svgaNoticeIsFetchedThenShownCentredInALandscapeRoom() throws Exception {
        AppConfig.getInstance().setAppContext(RuntimeEnvironment.getApplication()); // the host, as the app starts
        YYActivityManager.INSTANCE.init(RuntimeEnvironment.getApplication());
        ModuleRoom room = new ModuleRoom();
        // The shared queue is emptied so that no banner left by an earlier test is played first.
        BroadcastQueue.getInstance().clear();
        CommonFuncNoticeModule notices = room.load(new CommonFuncNoticeModule());
        FullSeviceBoradCastModule broadcasts = room.load(new FullSeviceBoradCastModule());
        String url = "https://fx.example/notice/plane.svga";
        EventCenter.getDefault().post(new CommonFuncNoticeEvent("animation", 6,
                new JSONObject().put("url", url).put("location", CommonFuncNoticeController.LOCATION_IMMEDIATE)));
        // True shows that a download for this url was requested; it is answered with a one-byte
        // body.
        assertTrue(HttpClient.getInstance().answerDownload(url, new byte[]{1}));
        // Advances the looper clock by 100 ms and runs delayed work that falls due in that time.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));

        ViewGroup layer = room.context.getContainer(0);
        BroadcastAnimationView banner = null;
        // Keeps the last BroadcastAnimationView in the layer; if there is none, banner stays null
        // and the next line throws.
        for (int i = 0; i < layer.getChildCount(); i++) {
            if (layer.getChildAt(i) instanceof BroadcastAnimationView) {
                banner = (BroadcastAnimationView) layer.getChildAt(i);
            }
        }
        assertEquals(View.VISIBLE, banner.getVisibility());
        // In landscape the banner's layout params carry CENTER_HORIZONTAL.
        assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) banner.getLayoutParams())
                .getRule(RelativeLayout.CENTER_HORIZONTAL));
        // Both modules' views are destroyed before the app context is cleared.
        notices.onDestroyView();
        broadcasts.onDestroyView();
        AppConfig.getInstance().setAppContext(null); // later tests run in apps of their own
    }

    /** A queued y2a notice is fetched, unpacked, and its .a2m animation is loaded into the player. */
    @Test
    public void queuedY2aNoticeLoadsTheAnimationFileOfItsPackage() throws Exception {
        new PluginEntryPoint().start(RuntimeEnvironment.getApplication());
        AppConfig.getInstance().setAppContext(RuntimeEnvironment.getApplication()); // the host, as the app starts
        FragmentActivity activity = HostActivities.open(FragmentActivity.class);
        RelativeLayout container = new RelativeLayout(activity);
        activity.setContentView(container);
        CommonFuncNoticeController controller = new CommonFuncNoticeController(new DialogLinkManager(activity));
        controller.attach(activity);
        controller.create(null, container);
        // Builds a zip in memory with one entry, main.a2m, holding three bytes.
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("main.a2m"));
            out.write(new byte[]{1, 2, 3});
            out.closeEntry();
        }
        try {
            String url = "https://fx.example/notice/queued.y2a";
            EventCenter.getDefault().post(new CommonFuncNoticeEvent("animation", 6,
                    new JSONObject().put("url", url).put("location", CommonFuncNoticeController.LOCATION_QUEUE)));
            assertTrue(HttpClient.getInstance().answerDownload(url, zip.toByteArray()));

            String loaded = null;
            // Each round, up to 50 rounds at 100 ms, drains the main looper and then looks for a
            // Y2APlayer among the root's children.
            for (int i = 0; i < 50 && loaded == null; i++) { // the package is unpacked off the main thread
                Thread.sleep(100);
                shadowOf(getMainLooper()).idle();
                ViewGroup root = (ViewGroup) controller.getView();
                for (int c = 0; c < root.getChildCount(); c++) {
                    if (root.getChildAt(c) instanceof Y2APlayer) {
                        loaded = ((Y2APlayer) root.getChildAt(c)).getLoadedFile();
                    }
                }
            }
            // The loaded path must name main.a2m and point to a real file, so the entry was
            // written to disk.
            assertEquals("main.a2m", new File(loaded).getName());
            assertTrue(new File(loaded).isFile());
        } finally {
            // destroy is called rather than onEventUnBind, which tears down the player added
            // during the test.
            controller.destroy();
            AppConfig.getInstance().setAppContext(null); // later tests run in apps of their own
        }
    }
}
