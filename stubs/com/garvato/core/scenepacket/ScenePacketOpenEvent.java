package com.garvato.core.scenepacket;

/**
 * Stand-in for the host app's ScenePacketOpenEvent: the server's notice that a scene packet opened in the room.
 */
public class ScenePacketOpenEvent {
    private final int sceneType;

    public ScenePacketOpenEvent(int sceneType) {
        this.sceneType = sceneType;
    }

    public int getSceneType() {
        return sceneType;
    }
}
