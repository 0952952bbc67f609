package com.yy.mobile.ui.ylink;

import com.duowan.mobile.basemedia.watchlive.template.ComponentRoot;
import com.yy.mobile.ui.BasePluginEntLiveActivity;

/**
 * The live room's activity: the host opens the room's template in it (see
 * {@code NavigationUtils.slideStartLiveTemplateActivity}). Room code checks for it to tell the
 * live room from other screens, and asks it whether the room is in front ({@link #isResume()}).
 */
public class LiveTemplateActivity extends BasePluginEntLiveActivity {

    private ComponentRoot<?> root;

    /** The root the viewing room lays its scenes into, or null before the room is shown. */
    public ComponentRoot<?> getRoot() {
        return root;
    }

    /** Set by the viewing room when it lays its scenes into this activity. */
    public void setRoot(ComponentRoot<?> root) {
        this.root = root;
    }
}
