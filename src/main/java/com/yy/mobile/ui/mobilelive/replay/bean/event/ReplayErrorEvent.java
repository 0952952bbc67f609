/*
 * Empty marker event with no data; its type alone is the signal.
 */
package com.yy.mobile.ui.mobilelive.replay.bean.event;

public class ReplayErrorEvent {
}
