package com.yy.mobile.liveapi.necklace;

/**
 * Stand-in for the host app's scene-gated switch of a bead: {@link #show()} shows the bead's slot
 * unless the slot's {@link com.yy.mobile.liveapi.necklace.scene.SceneBeadInterceptor} intercepts
 * (then the slot is hidden); {@link #hide()} hides it.
 */
public class SceneView {

    private final BeadsManager beadsManager;

    SceneView(BeadsManager beadsManager) {
        this.beadsManager = beadsManager;
    }

    public void show() {
        if (beadsManager.isIntercepted()) {
            beadsManager.hide();
        } else {
            beadsManager.show();
        }
    }

    public void hide() {
        beadsManager.hide();
    }
}
