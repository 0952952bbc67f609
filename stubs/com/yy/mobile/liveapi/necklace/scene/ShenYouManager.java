package com.yy.mobile.liveapi.necklace.scene;

import android.arch.lifecycle.MutableLiveData;

/**
 * Stand-in for the host app's ShenYou scene state: whether the ShenYou (PK crown) scene is on
 * show. It holds what its owner sets.
 */
public final class ShenYouManager {

    /** True while the ShenYou scene is on show. */
    public static final MutableLiveData<Boolean> showingState = new MutableLiveData<>();

    private ShenYouManager() {
    }
}
