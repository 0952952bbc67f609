/*
 * Opens the small-video container through its ARouter path and checks that vertical swipes move
 * playback between pages. The first test names the personal queue scheme, so the queue asks the
 * shared proto client for the anchor's videos. Answering with a page of three and then swiping
 * checks both the second page's URL and the follow-up request. The second test passes the whole
 * list in the route and needs no request. swipeUp feeds a down, move and up gesture to the
 * content's first child, and playing reads the URL a given player fragment is set to play.
 */
package com.yy.mobile.ui.mobilelive.smallvideo;

import android.app.Application;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;
import com.duowan.mobile.entlive.HostActivities;
import com.garvato.core.CoreManager;
import com.garvato.core.ProtoRequestClient;
import com.yy.mobile.plugin.pluginunionlive.PluginEntryPoint;
import com.yy.mobile.sdkwrapper.player.vod.SmallVideoPlayerView;
import com.yy.mobile.ui.mobilelive.smallvideo.bean.SmallVideoInfo;
import com.yy.mobile.ui.mobilelive.smallvideo.player.SmallVideoPlayerFragment;
import com.yy.sv.videoinfo.bean.proto.nano.ShortVideoAndShenqu;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/** The small-video container plays the opened video; a swipe up plays another and the anchor's queue fetches ahead. */
@RunWith(RobolectricTestRunner.class)
public class SmallVideoSlideTest {

    @After
    public void closeHostActivities() {
        HostActivities.closeAll();
    }

    /**
     * Anchor uid shared by the opened video and every video in an answered page, so all of them
     * belong to one anchor's queue.
     */
    private static final long ANCHOR = 4242L;

    @Test
    public void swipePlaysTheNextVideoAndThePersonalQueueFetchesAhead() {
        Application app = RuntimeEnvironment.getApplication();
        ARouter.init(app); // the host's Application does this
        new PluginEntryPoint().start(app);
        // greenChannel skips ARouter's interceptors, and under Robolectric navigating with the
        // Application only records the started Intent.
        ARouter.getInstance().build("/TinyVideo/Container").withSerializable("SmallVideoInfo", video(1))
                .withString("SmallVideoQueueScheme", "/TinyVideo/Queue/Personal").greenChannel().navigation(app);
        // The recorded Intent is read back and the activity is opened with it, so the activity
        // sees the route's extras.
        SmallVideoActivity activity = HostActivities.open(SmallVideoActivity.class,
                shadowOf(app).getNextStartedActivity());
        // Idling lets the first page bind and give its player the opened video.
        shadowOf(getMainLooper()).idle();
        assertEquals("url1", playing(activity, 0));

        ProtoRequestClient client = CoreManager.getProtoRequestClient();
        // The first page request starts at offset 0.
        ShortVideoAndShenqu.GetShortVideoAndShenquReq first = lastRequest(client);
        assertEquals(0, first.offset);
        client.respond(first, page(1, 2, 3)); // the anchor's first page of videos
        shadowOf(getMainLooper()).idle();

        swipeUp(activity);

        // Page 1 is the second player fragment, which must now hold something other than the
        // opened video's URL.
        assertNotEquals("url1", playing(activity, 1));
        // The swipe made the queue fetch ahead, and the new request's offset is 1.
        assertEquals(1, lastRequest(client).offset);
    }

    @Test
    public void swipesUpPlayTheVideosInTheirOrder() {
        Application app = RuntimeEnvironment.getApplication();
        ARouter.init(app);
        new PluginEntryPoint().start(app);
        // Here the full list travels in the route, so the queue is built from it.
        ARouter.getInstance().build("/TinyVideo/Container").withSerializable("SmallVideoInfo", video(1))
                .withSerializable("SmallVideoInfoList", new ArrayList<>(Arrays.asList(video(1), video(2), video(3))))
                .greenChannel().navigation(app);
        SmallVideoActivity activity = HostActivities.open(SmallVideoActivity.class,
                shadowOf(app).getNextStartedActivity());
        shadowOf(getMainLooper()).idle();

        swipeUp(activity);
        assertEquals("url2", playing(activity, 1));
        swipeUp(activity); // the pages take turns: the first page shows the third video
        assertEquals("url3", playing(activity, 0));
    }

    private static void swipeUp(SmallVideoActivity activity) {
        // The slide layout is taken as the first child of the content view.
        View layout = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // One gesture over 100 ms: down at y 400, move to 250, up at 100, an upward drag of 300
        // pixels that the layout has to take as a swipe to the next page.
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 250, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 100, 0));
        // Idling lets the slide settle and the new page start its player.
        shadowOf(getMainLooper()).idle();
    }

    private static String playing(SmallVideoActivity activity, int page) {
        // Only player fragments are kept, in the order the fragment manager lists them, and page
        // indexes refer to that order.
        List<SmallVideoPlayerFragment> pages = new ArrayList<>();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SmallVideoPlayerFragment) {
                pages.add((SmallVideoPlayerFragment) fragment);
            }
        }
        // Throws IndexOutOfBoundsException if there are not more than page player fragments.
        return ((SmallVideoPlayerView) pages.get(page).getVideoPlayer()).getPlayParams().playUrl;
    }

    /**
     * Casts the newest pending request, so a request of another type in last place fails the cast.
     */
    private static ShortVideoAndShenqu.GetShortVideoAndShenquReq lastRequest(ProtoRequestClient client) {
        List<ProtoRequestClient.Request> pending = client.getPendingRequests();
        return (ShortVideoAndShenqu.GetShortVideoAndShenquReq) pending.get(pending.size() - 1).request;
    }

    private static SmallVideoInfo video(int n) {
        // URL, title, snapshot and id all come from n, so video(2) has url2 and id "2".
        return new SmallVideoInfo("url" + n, ANCHOR, "video " + n, "snap" + n, String.valueOf(n), "1.5");
    }

    /**
     * Mirrors video(n) field by field, so an answered id n gives the same URL and id as video(n).
     */
    private static ShortVideoAndShenqu.GetShortVideoAndShenquResp page(int... ids) {
        ShortVideoAndShenqu.GetShortVideoAndShenquResp resp = new ShortVideoAndShenqu.GetShortVideoAndShenquResp();
        resp.videoInfos = new ShortVideoAndShenqu.VideoInfo[ids.length];
        for (int i = 0; i < ids.length; i++) {
            ShortVideoAndShenqu.VideoInfo v = new ShortVideoAndShenqu.VideoInfo();
            v.resUrl = "url" + ids[i];
            v.uid = ANCHOR;
            v.title = "video " + ids[i];
            v.snapshotUrl = "snap" + ids[i];
            v.resid = ids[i];
            v.dpi = "1.5";
            resp.videoInfos[i] = v;
        }
        return resp;
    }
}
