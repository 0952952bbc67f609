package com.yy.mobile.ui.basicfunction.report;

import android.app.Activity;

import com.garvato.core.CoreManager;
import com.garvato.core.report.ReportCore;
import com.yy.mobile.util.log.Logger;

/**
 * Reports a replay: the replay's title, owner and id, the play time reported at and a screenshot
 * of it. Setting the screenshot sends the report through the host's report service; the host
 * announces the end of the report (ReplayReportFinishEvent) when its answer comes.
 */
public class ReplayReportModule {

    private static final String TAG = "ReplayReportModule";

    private Activity activity;
    private final String title;
    private final long uid;
    private final String replayId;
    /**
     * Not final: updateTime moves it, and a report uses the value held when the screenshot path is
     * set.
     */
    private long time;
    private String imagePath;

    public ReplayReportModule(Activity activity, String title, long time, long uid, String replayId) {
        this.activity = activity;
        this.title = title;
        this.time = time;
        this.uid = uid;
        this.replayId = replayId;
    }

    /** Moves the reported play time (in milliseconds) to a new position. */
    public void updateTime(long time) {
        this.time = time;
    }

    /** Sends the report with the screenshot at the given path. */
    public void setImagePath(String path) {
        this.imagePath = path;
        // After release the path is still stored, but no report is sent.
        if (activity == null) {
            return;
        }
        Logger.info(TAG, "report replay " + replayId + " of " + uid + " at " + time + ", image " + path);
        // Each call sends one report, with no check against a repeat. The report id joins replay
        // id and play time with "@". Example: replay "r1" at 90000 ms gives "r1@90000".
        CoreManager.getCore(ReportCore.class).reportScreenshot(path, 0, title, replayId + "@" + time);
    }

    public String getImagePath() {
        return imagePath;
    }

    /** Drops the activity; later screenshots send nothing. */
    public void release() {
        activity = null;
    }
}
