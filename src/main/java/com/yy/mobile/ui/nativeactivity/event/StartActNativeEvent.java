package com.yy.mobile.ui.nativeactivity.event;

import android.view.View;

import com.yy.mobile.ui.NativeActivityFragment;

/**
 * Asks the room's act area to show a native activity under {@link #actName}: either a fragment
 * of {@link #fragmentClass}, or a ready view {@link #actView} of {@link #width} x {@link #height}
 * px. Acts of lower nonzero {@link #priority} come first.
 */
public class StartActNativeEvent {

    public final String actName;
    public final long priority;
    public final Class<? extends NativeActivityFragment> fragmentClass;
    public final View actView;
    public final int width;
    public final int height;

    /** A native act shown as a fragment of {@code fragmentClass}. */
    public StartActNativeEvent(String actName, long priority, Class<? extends NativeActivityFragment> fragmentClass) {
        // Fragment form: actView stays null and the size is 0 x 0. A receiver tells the two forms
        // apart by which of fragmentClass and actView is set.
        this(actName, priority, fragmentClass, null, 0, 0);
    }

    /** A native act shown as a ready view. */
    public StartActNativeEvent(String actName, long priority, View actView, int width, int height) {
        // View form: fragmentClass stays null.
        this(actName, priority, null, actView, width, height);
    }

    /**
     * Private, so every event comes from one of the two forms above, each filling only its own
     * half.
     */
    private StartActNativeEvent(String actName, long priority, Class<? extends NativeActivityFragment> fragmentClass,
            View actView, int width, int height) {
        this.actName = actName;
        this.priority = priority;
        this.fragmentClass = fragmentClass;
        this.actView = actView;
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        // actView is left out of the text; the view form shows only its size.
        return "StartActNativeEvent{actName=" + actName + ", priority=" + priority + ", fragmentClass="
                + fragmentClass + ", width=" + width + ", height=" + height + "}";
    }
}
