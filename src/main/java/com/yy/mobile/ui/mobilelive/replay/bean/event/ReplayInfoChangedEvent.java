/*
 * Empty marker event; the presenter posts it on PluginBus whenever the current entry changes.
 */
package com.yy.mobile.ui.mobilelive.replay.bean.event;

/**
 * 当前回放信息切换后发出
 */
public class ReplayInfoChangedEvent {


    public ReplayInfoChangedEvent() {
    }

}
