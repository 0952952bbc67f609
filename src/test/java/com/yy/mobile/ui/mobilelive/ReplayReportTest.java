/*
 * Checks the replay control panel's report flow. A report event posted on the event bus makes the
 * fragment hand a screenshot path and the replay title to the report core and pause playback, and
 * a finish event resumes it. The fragment is attached to a plain host activity whose Intent
 * carries the title and id extras, and a recording player keeps pause and resume calls in order.
 * The report core's call list is cleared first because the core is shared across tests.
 */
package com.yy.mobile.ui.mobilelive;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.duowan.mobile.entlive.HostActivities;
import com.garvato.core.CoreManager;
import com.garvato.core.report.ReportCore;
import com.garvato.core.report.ReportCoreStandIn;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.ReplayReportEvent;
import com.yy.mobile.plugin.main.events.ReplayReportFinishEvent;
import com.yy.mobile.ui.mobilelive.replay.ReplayVideoPlayer;
import com.yy.mobile.ui.mobilelive.replay.bean.ReplayUrlInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Reporting a replay sends a screenshot to the host's report service and pauses a playing replay until the report ends. */
@RunWith(RobolectricTestRunner.class)
public class ReplayReportTest {

    @After
    public void closeHostActivities() {
        HostActivities.closeAll();
    }

    @Test
    public void reportSendsTheScreenshotAndPausesUntilFinished() {
        // The report core is fetched from CoreManager and cast to a class that keeps the arguments
        // of each reportScreenshot call as an array.
        ReportCoreStandIn reports = (ReportCoreStandIn) CoreManager.getCore(ReportCore.class);
        reports.reportScreenshotCalls.clear();
        // The title extra is what the third argument of the report call is checked against.
        Intent intent = new Intent().putExtra("data_replay_title", "night show").putExtra("data_replay_id", "r1");
        FragmentActivity activity = HostActivities.open(FragmentActivity.class, intent);
        ReplayControlFragment fragment = new ReplayControlFragment();
        Player player = new Player();
        // The player proxy is set before the fragment is added, so it is in place before the
        // fragment's lifecycle starts.
        fragment.setVideoPlayComponentProxy(player);
        // commitNow attaches the fragment synchronously, so it is fully attached before the event
        // below is posted.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        EventCenter.getDefault().post(new ReplayReportEvent());
        // Exactly one report call.
        assertEquals(1, reports.reportScreenshotCalls.size());
        // Element 0 is the screenshot path and is expected to end in .png.
        assertTrue(((String) reports.reportScreenshotCalls.get(0)[0]).endsWith(".png"));
        // Element 2 is the replay title from the Intent extra.
        assertEquals("night show", reports.reportScreenshotCalls.get(0)[2]);
        // A pause is recorded because the player reports itself as playing; the finish event then
        // adds the resume.
        assertEquals("[pause]", player.calls.toString());

        EventCenter.getDefault().post(new ReplayReportFinishEvent());
        assertEquals("[pause, resume]", player.calls.toString());
    }

    /** The replay player as the control panel drives it; it is playing (status 2). */
    private static final class Player implements ReplayVideoPlayer {
        /**
         * Records each resume and pause in call order, and the list's string form is compared
         * whole.
         */
        final List<String> calls = new ArrayList<>();

        @Override
        public ReplayUrlInfo getReplayUrlInfo() {
            return new ReplayUrlInfo();
        }

        @Override
        public int getPlayStatus() {
            return 2;
        }

        @Override
        public void resumePlayer(boolean manualOperation) {
            calls.add("resume");
        }

        @Override
        public void pausePlayer(boolean manualOperation) {
            calls.add("pause");
        }

        @Override
        public void seekTo(int seekDuration) {
        }

        @Override
        public boolean takeSnapshot(String path) {
            // Returns true without writing anything to path.
            return true;
        }

        @Override
        public void resumeOrPause(boolean manualOperation) {
        }
    }
}
