/*
 * Callbacks a layout sequencer fires when the lianmai layout should start or stop.
 */
package com.yy.mobile.ui.lianmai.layoutchangemanager;

public interface LianmaiLayoutChangeListener {

    void onLianmaiStart();

    void onLianmaiStop();
}
