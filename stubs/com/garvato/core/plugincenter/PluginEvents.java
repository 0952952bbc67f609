package com.garvato.core.plugincenter;

import com.yy.mobile.yyprotocol.core.Uint32;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the host app's plug-in-centre events, posted on the "Live" bus when the server
 * speaks.
 */
public final class PluginEvents {

    private PluginEvents() {
    }

    /** The server opens a plug-in in the room, with a payload for it. */
    public static class PluginOpenEvent {
        public Uint32 pluginId;
        public String payload;
        public Map<String, String> msgTypes = new HashMap<>();

        public PluginOpenEvent() {
        }

        public PluginOpenEvent(Uint32 pluginId, String payload, Map<String, String> msgTypes) {
            this.pluginId = pluginId;
            this.payload = payload;
            if (msgTypes != null) {
                this.msgTypes = msgTypes;
            }
        }

        @Override
        public String toString() {
            return "PluginOpenEvent{pluginId=" + pluginId + ", payload=" + payload + ", msgTypes=" + msgTypes + "}";
        }
    }
}
