package com.yy.mobile.ui.mobilelive.replay.uicore;

/**
 * The container of the replay screen; the registry maps it to {@link ReplayKind}.
 */
public class ReplayContainer implements ReplayControlConfig {
}
