/*
 * Shares one static replayPending flag across the process; it starts false.
 */
package com.yy.mobile.ui.mobilelive;

public class ReplayState {
    public static boolean replayPending;
}
