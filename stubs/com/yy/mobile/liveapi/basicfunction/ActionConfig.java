package com.yy.mobile.liveapi.basicfunction;

/**
 * Stand-in for the host app's table of the slide menu's built-in actions.
 */
public final class ActionConfig {

    private ActionConfig() {
    }

    /** A built-in action of the slide menu, by its tag. */
    public enum ActionTag {
        PRIVATECHAT("PRIVATECHAT"),
        SUB_CHANNEL("SUB_CHANNEL"),
        HIDE_ELEMENTS("HIDE_ELEMENTS"),
        SHARE("SHARE"),
        ROTATION("ROTATION"),
        AUDIO_MODE("AUDIO_MODE"),
        CHIJI_MODE("CHIJI_MODE");

        private final String tagName;

        ActionTag(String tagName) {
            this.tagName = tagName;
        }

        public String getTagName() {
            return tagName;
        }
    }
}
