package com.yy.mobile.ui.truelove;

import android.view.ViewGroup;

import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.util.pref.PrefsManager;

/**
 * The guide that asks a viewer who just followed an anchor to join the anchor's true-love group.
 * It is shown once per viewer and anchor.
 */
public class GroupGuideTip extends TreasureTipView {
    private static final String SHOWN_KEY = "TRUE_LOVE_GROUP_GUIDE_SHOWN_";

    /** Whether the guide was not shown to this viewer for this anchor yet. */
    public boolean shouldShow(long anchorUid) {
        return !PrefsManager.instance().getBoolean(key(anchorUid), false);
    }

    /** Shows the guide naming the group for {@code durationMs} and notes it as shown. */
    public void show(long anchorUid, ViewGroup container, long durationMs, String groupName) {
        create(null, container);
        // An activity is attached only when none is attached yet and the container's context is an
        // Activity.
        if (activity == null && container != null && container.getContext() instanceof android.app.Activity) {
            attach((android.app.Activity) container.getContext());
        }
        showText("加入主播的" + groupName + "，一起守护TA吧", durationMs);
        // The guide is noted as shown as soon as it is put up, not when the viewer acts on it.
        PrefsManager.instance().putBoolean(key(anchorUid), true);
    }

    /** Takes the guide down. */
    public void dismiss() {
        hide();
    }

    private static String key(long anchorUid) {
        // The key holds both viewer and anchor: uid 100 and anchor 200 give
        // "TRUE_LOVE_GROUP_GUIDE_SHOWN_100_200".
        return SHOWN_KEY + LoginUtil.getUid() + "_" + anchorUid;
    }
}
