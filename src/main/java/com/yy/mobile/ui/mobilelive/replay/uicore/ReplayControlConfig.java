package com.yy.mobile.ui.mobilelive.replay.uicore;

import com.duowan.mobile.entlive.domain.LiveComponentKind;

/**
 * A container that holds the replay control (play/pause, progress).
 */
public interface ReplayControlConfig extends LiveComponentKind {
}
