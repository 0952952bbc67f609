package com.yy.mobile.ui.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Watches a window's root view for the soft keyboard opening and closing: after each layout it
 * compares the visible part of the window with the root's height, and a gap of more than a
 * quarter of the root's height counts as an open keyboard of that height.
 */
public class SoftKeyboardStateHelper implements ViewTreeObserver.OnGlobalLayoutListener {

    /** Told when the keyboard opens or closes. */
    public interface SoftKeyboardStateListener {
        void onSoftKeyboardOpened(int keyboardHeightInPx);

        void onSoftKeyboardClosed();
    }

    /**
     * Copy-on-write so that adding a listener from inside a callback doesn't break the loop over
     * the listeners.
     */
    private final List<SoftKeyboardStateListener> listeners = new CopyOnWriteArrayList<>();
    private final View activityRootView;
    private final Rect visible = new Rect();
    private boolean keyboardOpened;

    /** @param activityRootView the window's root (or content) view; starts watching at once */
    public SoftKeyboardStateHelper(View activityRootView) {
        this.activityRootView = activityRootView;
        if (activityRootView != null) {
            activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }

    @Override
    public void onGlobalLayout() {
        // Never null here, since only a non-null view registers this listener.
        activityRootView.getWindowVisibleDisplayFrame(visible);
        int rootHeight = activityRootView.getRootView().getHeight();
        // Uses the visible frame's bottom, not its height, so a status bar at the top isn't taken
        // for keyboard. For example root 2000 and bottom 1200 give 800, above 500, so the keyboard
        // is open.
        int heightDiff = rootHeight - visible.bottom;
        // Fires only on a change of state, not on every layout. rootHeight > 0 skips layouts
        // before the window has a size.
        if (!keyboardOpened && rootHeight > 0 && heightDiff > rootHeight / 4) {
            keyboardOpened = true;
            for (SoftKeyboardStateListener listener : listeners) {
                listener.onSoftKeyboardOpened(heightDiff);
            }
        } else if (keyboardOpened && heightDiff < rootHeight / 4) {
            keyboardOpened = false;
            for (SoftKeyboardStateListener listener : listeners) {
                listener.onSoftKeyboardClosed();
            }
        }
    }

    public void addSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }
}
