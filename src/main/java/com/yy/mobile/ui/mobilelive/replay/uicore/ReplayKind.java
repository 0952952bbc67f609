package com.yy.mobile.ui.mobilelive.replay.uicore;

import com.duowan.mobile.entlive.domain.LiveComponentKind;

/**
 * The kind of the replay screen: it lists only the replay control.
 */
public class ReplayKind implements LiveComponentKind {
}
