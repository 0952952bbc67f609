package com.yy.mobile.liveapi.necklace;

import android.view.View;

/**
 * Stand-in for the host app's bead: one icon of the necklace (the bottom-bar bead container).
 * <p>
 * Its {@link BeadsManager} (the bead's slot in the necklace) drives it: {@link #onCreate()},
 * {@link #onEventBind()}, {@link #onAttach()}, {@link #onCreateView()} and {@link #onViewCreated(View)}
 * when it is added; {@link #onVisibilityChanged(boolean, int)} when its slot is shown or hidden;
 * {@link #onVisibilityChanged(boolean)} when the whole necklace is shown or hidden to the user;
 * {@link #onOrientationChanged(boolean)}; and {@link #onEventUnBind()}, {@link #onDestroy()} when it
 * is removed.
 */
public abstract class Bead {

    private final BeadsManager beadsManager;
    private final SceneView sceneView;
    private View view;

    protected Bead(BeadsManager beadsManager) {
        this.beadsManager = beadsManager;
        this.sceneView = new SceneView(beadsManager);
    }

    /** The bead's slot in the necklace. */
    public BeadsManager getBeadsManager() {
        return beadsManager;
    }

    /** Shows or hides the bead as its slot's scene interceptor allows. */
    public SceneView getSceneView() {
        return sceneView;
    }

    /** The view made by {@link #onCreateView()}, or null before it (or when none was made). */
    public View iconView() {
        return view;
    }

    void performCreate() {
        onCreate();
        onEventBind();
        onAttach();
        view = onCreateView();
        if (view != null) {
            onViewCreated(view);
        }
    }

    void performDestroy() {
        onEventUnBind();
        onDestroy();
        view = null;
    }

    protected void onCreate() {
    }

    protected void onAttach() {
    }

    /** Makes the bead's icon view; null makes none. */
    protected View onCreateView() {
        return null;
    }

    protected void onViewCreated(View view) {
    }

    /** The bead's slot was shown or hidden; {@code position} is its index in the necklace. */
    protected void onVisibilityChanged(boolean visible, int position) {
    }

    /** The necklace as a whole became visible or invisible to the user. */
    protected void onVisibilityChanged(boolean visible) {
    }

    protected void onOrientationChanged(boolean isLandscape) {
    }

    protected void onEventBind() {
    }

    protected void onEventUnBind() {
    }

    protected void onDestroy() {
    }
}
