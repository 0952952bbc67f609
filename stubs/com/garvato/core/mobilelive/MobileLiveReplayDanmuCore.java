package com.garvato.core.mobilelive;

/**
 * Stand-in for the host app's replay-danmu service, which a plug-in provides through its Darts
 * factory. The plug-in's code calls none of its members.
 */
public interface MobileLiveReplayDanmuCore {
}
