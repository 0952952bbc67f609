package com.garvato.core.medal;

/**
 * Stand-in for the host app's medal config: one medal a user shows in front of chat messages.
 */
public class MedalConfig {

    /** The medal kinds. */
    public enum MedalType {
        noble,
        truelove,
        medalwall,
        actmedal,
        taillight
    }

    public MedalType type;
    public String url;
    public String text;

    public MedalConfig() {
    }

    public MedalConfig(MedalType type, String url, String text) {
        this.type = type;
        this.url = url;
        this.text = text;
    }
}
