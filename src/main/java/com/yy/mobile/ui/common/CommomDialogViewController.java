package com.yy.mobile.ui.common;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Keeps the in-room dialog views (e.g. the week-star chest dialog) that are laid into one container
 * over the room. The container shows only while the dialogs are wanted ({@link #show}), the room is
 * visible and the chat input is closed; {@link #reset} drops the dialogs.
 */
public class CommomDialogViewController {

    private final Context context;
    private RelativeLayout container;
    /**
     * The constructor does not apply these flags, so the container keeps its own visibility until
     * the first change.
     */
    private boolean shown = true;
    private boolean visible = true;
    private boolean inputShown;
    private boolean paused;

    public CommomDialogViewController(Context context, RelativeLayout container) {
        this.context = context;
        this.container = container;
    }

    public Context getContext() {
        return context;
    }

    /** Adds a dialog view to the container. */
    public void addDialog(View dialog) {
        // Reapplies visibility, so a dialog added while the container is hidden stays hidden.
        if (container != null && dialog != null) {
            container.addView(dialog);
            apply();
        }
    }

    public void show() {
        shown = true;
        apply();
    }

    public void hide() {
        shown = false;
        apply();
    }

    /** The room became visible (true) or hidden (false). */
    public void setVisible(boolean visible) {
        this.visible = visible;
        apply();
    }

    /** The chat input opened (true) or closed (false); the dialogs give way to it. */
    public void onInputSwitch(boolean inputShown) {
        this.inputShown = inputShown;
        apply();
    }

    public void onPause() {
        // Only records the flag; visibility is left as it is until onResume reapplies it.
        paused = true;
    }

    public void onResume() {
        paused = false;
        apply();
    }

    public boolean isPaused() {
        return paused;
    }

    /** Whether the container is on screen. */
    public boolean isShowing() {
        return container != null && container.getVisibility() == View.VISIBLE;
    }

    /** Drops every dialog view. */
    public void reset() {
        if (container != null) {
            // Visibility is left unchanged, so an empty container may stay VISIBLE.
            container.removeAllViews();
        }
    }

    /** Drops the dialogs and the container. */
    public void release() {
        reset();
        container = null;
    }

    private void apply() {
        if (container != null) {
            // All three flags must allow showing; paused plays no part here.
            container.setVisibility(shown && visible && !inputShown ? View.VISIBLE : View.GONE);
        }
    }
}
