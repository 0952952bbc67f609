package com.yy.mobile.ui.sharebroadcast;

/**
 * The plug-in's core for share broadcasts, created with the other cores at start-up.
 */
public class ShareBroadcastCore {
}
