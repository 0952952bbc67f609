package com.duowan.mobile.entlive.events;

/**
 * Asks for the danmu panel.
 */
public class DanmuPanelEvent {

    /**
     * No payload; every instance is an identical request.
     */
    @Override
    public String toString() {
        return "DanmuPanelEvent{}";
    }
}
