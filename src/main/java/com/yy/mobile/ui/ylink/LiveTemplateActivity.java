package com.yy.mobile.ui.ylink;

import com.yy.mobile.ui.BasePluginEntLiveActivity;

/**
 * The live room's activity: the host opens the room's template in it (see
 * {@code NavigationUtils.slideStartLiveTemplateActivity}). Room code checks for it to tell the
 * live room from other screens, and asks it whether the room is in front ({@link #isResume()}).
 */
public class LiveTemplateActivity extends BasePluginEntLiveActivity {
}
