/*
 * Carries one Activity.AnchorPickInfo, set at construction and returned unchanged by the getter.
 * The @NonNull annotations tell callers not to pass or expect null, but nothing here checks it.
 */
package com.yy.live.module.giftmodule.event;

import android.support.annotation.NonNull;

import com.yy.ent.mobile.activitytemplate.dto.pb.nano.Activity;

public class PullUpGiftEvent {

    @NonNull
    private Activity.AnchorPickInfo anchorPickInfo;

    public PullUpGiftEvent(@NonNull final Activity.AnchorPickInfo anchorPickInfo) {
        this.anchorPickInfo = anchorPickInfo;
    }

    @NonNull
    public Activity.AnchorPickInfo getAnchorPickInfo() {
        return anchorPickInfo;
    }
}
