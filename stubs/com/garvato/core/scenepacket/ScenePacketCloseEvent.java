package com.garvato.core.scenepacket;

/**
 * Stand-in for the host app's ScenePacketCloseEvent: the server's notice that a scene packet closed (type 0: all).
 */
public class ScenePacketCloseEvent {
    private final int sceneType;

    public ScenePacketCloseEvent(int sceneType) {
        this.sceneType = sceneType;
    }

    public int getSceneType() {
        return sceneType;
    }
}
