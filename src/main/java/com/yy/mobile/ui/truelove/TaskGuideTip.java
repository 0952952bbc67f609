package com.yy.mobile.ui.truelove;

import android.app.Activity;
import android.view.ViewGroup;

import com.yy.mobile.util.DateUtil;
import com.yy.mobile.util.pref.PrefsManager;

import java.util.Date;

/**
 * The guide that reminds a true-love group member of the group task for the anchor (sending the
 * first gift). It is shown at most once a day per anchor.
 */
public class TaskGuideTip extends TreasureTipView {
    private static final String SHOWN_KEY = "TRUE_LOVE_TASK_GUIDE_SHOWN_";

    /** Whether the guide was not shown today for this anchor. */
    public static boolean shouldShow(String anchorId) {
        return !PrefsManager.instance().getBoolean(key(anchorId), false);
    }

    /** Shows the guide for {@code durationMs} and notes it as shown today. */
    public void show(String anchorId, Activity activity, ViewGroup container, long durationMs) {
        attach(activity);
        create(null, container);
        showText("送出首个礼物，完成珍爱团任务", durationMs);
        // The guide is noted under today's key, so it can come back tomorrow.
        PrefsManager.instance().putBoolean(key(anchorId), true);
    }

    /** Takes the guide down. */
    public void dismiss() {
        hide();
    }

    private static String key(String anchorId) {
        // The key holds the anchor and the local date but not the viewer. A new day gives a new
        // key, and older keys stay stored.
        return SHOWN_KEY + anchorId + "_" + DateUtil.getDateFormat("yyyy-MM-dd").format(new Date());
    }
}
