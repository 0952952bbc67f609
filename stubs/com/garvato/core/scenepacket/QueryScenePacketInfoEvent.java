package com.garvato.core.scenepacket;

/**
 * Stand-in for the host app's QueryScenePacketInfoEvent: the answer to a scene packet query: the type of the room's scene packet (0: none).
 */
public class QueryScenePacketInfoEvent {
    private final int sceneType;

    public QueryScenePacketInfoEvent(int sceneType) {
        this.sceneType = sceneType;
    }

    public int getSceneType() {
        return sceneType;
    }
}
