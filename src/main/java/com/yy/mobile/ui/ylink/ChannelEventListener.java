/*
 * Listener contract with two no-argument callbacks, one for leaving a channel and one for entering
 * it.
 */
package com.yy.mobile.ui.ylink;

public interface ChannelEventListener {
    void onChannelExit();

    void onChannelEnter();
}
