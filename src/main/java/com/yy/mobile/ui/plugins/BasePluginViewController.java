package com.yy.mobile.ui.plugins;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

import com.yy.mobile.ui.utils.AbstractViewController;

/**
 * A view controller that hosts the view of a play plug-in in the live room: it makes the layout
 * the plug-in draws in ({@link #setupView}) and hands itself to the plug-in render API, which
 * keeps it for the plug-in named by {@link #getPluginId()}.
 */
public abstract class BasePluginViewController extends AbstractViewController {

    private final int orientation;
    private final String pluginId;
    /**
     * -1 means the view belongs to no task.
     */
    private final long taskId;
    private ViewGroup pluginLayout;
    private Bundle savedState;

    /**
     * @param orientation the screen orientation at creation
     * @param pluginId    the play plug-in shown here
     * @param taskId      the plug-in task this view belongs to, -1 for none
     */
    public BasePluginViewController(int orientation, String pluginId, long taskId) {
        // Fixed at construction and not updated on rotation.
        this.orientation = orientation;
        this.pluginId = pluginId;
        this.taskId = taskId;
    }

    /** Keeps the layout that the plug-in draws in, with the state saved for it. */
    protected void setupView(Activity activity, ViewGroup layout, Bundle savedInstanceState) {
        pluginLayout = layout;
        // The saved state is null on first creation.
        savedState = savedInstanceState;
    }

    /** The layout the plug-in draws in; null before the view is made. */
    public ViewGroup getPluginLayout() {
        return pluginLayout;
    }

    public Bundle getSavedState() {
        return savedState;
    }

    public String getPluginId() {
        return pluginId;
    }

    public long getTaskId() {
        return taskId;
    }

    public int getOrientation() {
        return orientation;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the layout so a destroyed controller does not hold its views. getPluginLayout
        // returns null again afterwards.
        pluginLayout = null;
    }
}
