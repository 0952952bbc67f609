package com.yy.mobile.ui.startask;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * What the host holds of the plug-in's task manager (made by the live plug-in core): it lays the
 * task reward banner over the host's page and follows the page's tab and lifecycle.
 */
public interface TaskManagerBase {

    /** Lays the reward banner over root, next to the task entry anchorView. */
    void attachToView(Context context, RelativeLayout root, View anchorView);

    /**
     * Follows the host page's pause and resume.
     */
    void onPause();

    void onResume();

    /** The host's page switched to the tab of this route tag (e.g. "/Me/Home"). */
    void onPluginTagChanged(String currentTag);

    /** Unregisters and takes the banner away; the manager is not used again. */
    void release();
}
