package com.duowan.mobile.entlive.events;

import com.garvato.core.flower.FlowerChinneMessage;

/**
 * Hands a flower "become chinne" message to the gift module.
 */
public class BecomeChinneMessageEvent {
    public final FlowerChinneMessage message;

    /**
     * The flower message is stored as given, without copy or null check.
     */
    public BecomeChinneMessageEvent(FlowerChinneMessage message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "BecomeChinneMessageEvent{message=" + message + "}";
    }
}
