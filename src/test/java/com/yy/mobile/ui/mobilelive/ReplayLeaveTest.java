/*
 * Drives the replay screen end to end under Robolectric. The plug-in start runs first, then a
 * navigation helper builds the Intent the launcher records, and that Intent builds the replay
 * activity. The first test answers the record request the activity leaves pending on the shared
 * proto client. It then idles the main looper so the answer reaches the video fragment, fires the
 * player's end callback, and reads the extras of the page started next. The second test checks
 * that the touch core's intercept flag is off while the replay is set up and on again after it is
 * destroyed.
 */
package com.yy.mobile.ui.mobilelive;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.duowan.mobile.entlive.HostActivities;
import com.garvato.core.CoreManager;
import com.garvato.core.ProtoRequestClient;
import com.garvato.core.mobilelive.MobileLiveProtocol;
import com.yy.mobile.plugin.pluginunionlive.PluginEntryPoint;
import com.yy.mobile.ui.LiveNavigationUtils;
import com.yy.mobile.ui.mobilelive.replay.ReplayLeaveInfo;
import com.yy.mobile.ui.touch.uicore.TouchCore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A replay opened through LiveNavigationUtils plays its record, and its end opens the after-replay page. */
@RunWith(RobolectricTestRunner.class)
public class ReplayLeaveTest {

    /**
     * Runs after each test so activities opened through the host helper in one test are not still
     * open in the next.
     */
    @After
    public void closeHostActivities() {
        HostActivities.closeAll();
    }

    @Test
    public void replayPlaysItsRecordAndItsEndOpensTheLeavePage() {
        Application app = RuntimeEnvironment.getApplication();
        ARouter.init(app); // the host's Application does this
        // The entry point is started before any navigation, as the navigation below expects what
        // it sets up to be in place.
        new PluginEntryPoint().start(app);
        Activity launcher = HostActivities.open(Activity.class);
        // Replay id "replay-7" and anchor uid 42 are the values the leave info is later checked
        // against; the empty strings and the trailing 0 are passed as they stand.
        LiveNavigationUtils.toMobileLiveReplay(launcher, "replay-7", 42L, "", "", "evening show", 0);
        // Robolectric does not launch a started activity, it only records the Intent on the
        // launcher, so the Intent is read back here and used to build the replay activity by hand.
        Intent opened = shadowOf(launcher).getNextStartedActivity();
        // setup() takes the activity through create, start and resume, and by the time it returns
        // the record request is pending.
        ActivityController<MobileLiveReplayActivity> replay = Robolectric.buildActivity(MobileLiveReplayActivity.class, opened).setup();
        MobileLiveReplayActivity activity = replay.get();

        ProtoRequestClient client = CoreManager.getProtoRequestClient();
        // Taking the last entry picks the request sent most recently, whatever sits before it in
        // the list.
        ProtoRequestClient.Request sent = client.getPendingRequests().get(client.getPendingRequests().size() - 1);
        assertEquals("replay-7", ((MobileLiveProtocol.GetLiveSetRecordReq) sent.request).replayId);
        Map<String, String> entry = new HashMap<>();
        entry.put("playUrl", "http://vod/replay-7.mp4");
        MobileLiveProtocol.GetLiveSetRecordRsp rsp = new MobileLiveProtocol.GetLiveSetRecordRsp();
        rsp.data.add(entry);
        // The response carries one entry whose playUrl is what the video fragment is expected to
        // hand to its player.
        client.respond(sent.request, rsp);
        // Idling runs the work the response queued on the main looper; without it the URL check
        // below would run before the fragment has seen the response.
        shadowOf(getMainLooper()).idle();

        ReplayVideoFragment video = (ReplayVideoFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("mobile_replay_video_component");
        assertEquals("http://vod/replay-7.mp4", video.mSmallVideoPlayer.getPlayParams().playUrl);

        // Clearing first means any Intent found next was started by the play-end callback and not
        // by anything earlier.
        shadowOf(app).clearNextStartedActivities();
        video.mSmallVideoPlayer.getPlayerCallback().onPlayEnd();
        // The leave page may be started from the application context or from the activity, so the
        // application's shadow is checked first and the activity's second.
        Intent leave = shadowOf(app).getNextStartedActivity();
        if (leave == null) {
            leave = shadowOf(activity).getNextStartedActivity();
        }
        ReplayLeaveInfo info = leave.getParcelableExtra(MobileLiveReplayLeaveActivity.MOBILE_LIVE_LEAVE_INFO_KEY);
        assertEquals(42L, info.mAnchorUid);
        assertEquals("replay-7", info.mProgamId);
        assertEquals("http://vod/replay-7.mp4", info.mPlayUrl);
        // Tears the activity down so it does not outlive the test.
        replay.pause().stop().destroy();
    }

    @Test
    public void leavingTheReplayGivesTheRoomsTouchInterceptBack() {
        Application app = RuntimeEnvironment.getApplication();
        ARouter.init(app);
        new PluginEntryPoint().start(app);
        TouchCore touchCore = CoreManager.getCore(TouchCore.class);
        // Forced on first, so the false check below shows the replay turned it off rather than
        // finding it already off.
        touchCore.setInterceptEnabled(true); // as a fresh room finds it
        Activity launcher = HostActivities.open(Activity.class);
        LiveNavigationUtils.toMobileLiveReplay(launcher, "replay-8", 42L, "", "", "evening show", 0);
        Intent opened = shadowOf(launcher).getNextStartedActivity();
        ActivityController<MobileLiveReplayActivity> replay = Robolectric.buildActivity(MobileLiveReplayActivity.class, opened).setup();
        assertFalse(touchCore.isInterceptEnabled()); // the replay swipes on its own while open

        replay.pause().stop().destroy();
        // Destroying the replay activity is what sets the flag back to true.
        assertTrue(touchCore.isInterceptEnabled());
    }
}
