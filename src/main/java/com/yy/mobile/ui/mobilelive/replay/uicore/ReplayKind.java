package com.yy.mobile.ui.mobilelive.replay.uicore;

import com.duowan.mobile.entlive.domain.LiveComponentKind;

/**
 * The kind of the replay screen: the replay control, the replay's chat and its danmu.
 */
public class ReplayKind implements LiveComponentKind {
}
