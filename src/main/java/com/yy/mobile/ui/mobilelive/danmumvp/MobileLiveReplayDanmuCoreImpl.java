package com.yy.mobile.ui.mobilelive.danmumvp;

import com.garvato.core.mobilelive.MobileLiveReplayDanmuCore;

/**
 * The plug-in's replay-danmu service (a Darts service). The plug-in's code calls none of its
 * members, so it offers nothing beyond being found.
 */
public class MobileLiveReplayDanmuCoreImpl implements MobileLiveReplayDanmuCore {
}
