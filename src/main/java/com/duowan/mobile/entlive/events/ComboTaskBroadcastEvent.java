package com.duowan.mobile.entlive.events;

import com.garvato.core.cavalier.ComboBroadcastInfo;

/**
 * Carries a combo task broadcast for the week task.
 */
public class ComboTaskBroadcastEvent {
    public final ComboBroadcastInfo comboInfo;

    /**
     * Holds the broadcast info object itself; every subscriber reads the same instance.
     */
    public ComboTaskBroadcastEvent(ComboBroadcastInfo comboInfo) {
        this.comboInfo = comboInfo;
    }

    @Override
    public String toString() {
        return "ComboTaskBroadcastEvent{comboInfo=" + comboInfo + "}";
    }
}
