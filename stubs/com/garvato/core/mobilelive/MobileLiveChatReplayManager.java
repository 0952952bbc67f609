package com.garvato.core.mobilelive;

/**
 * Stand-in for the host app's replay chat manager (it feeds a replay's chat lines to the plug-in
 * through {@code ReplayCurrentMessageEvent}). The plug-in only declares a field of this type and
 * calls none of its members.
 */
public class MobileLiveChatReplayManager {
}
