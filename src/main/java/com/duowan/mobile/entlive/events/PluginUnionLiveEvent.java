package com.duowan.mobile.entlive.events;

/**
 * Tells the ad red packet word component about the plug-in.
 */
public class PluginUnionLiveEvent {

    /**
     * No fields, so every instance is alike; only the type carries meaning.
     */
    @Override
    public String toString() {
        return "PluginUnionLiveEvent{}";
    }
}
