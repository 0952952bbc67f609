package com.duowan.mobile.entlive.events;

import com.garvato.core.redpacket.AdSkinConfig;

/**
 * Tells the ad red packet template that a new skin was unpacked (its folder and its config).
 */
public class AdSkinUpdateEvent {
    public final String rootDir;
    public final AdSkinConfig skinConfig;

    /**
     * Neither value is checked; rootDir and skinConfig reach subscribers exactly as the poster
     * passed them, null included.
     */
    public AdSkinUpdateEvent(String rootDir, AdSkinConfig skinConfig) {
        this.rootDir = rootDir;
        this.skinConfig = skinConfig;
    }

    @Override
    public String toString() {
        return "AdSkinUpdateEvent{rootDir=" + rootDir + ", skinConfig=" + skinConfig + "}";
    }
}
