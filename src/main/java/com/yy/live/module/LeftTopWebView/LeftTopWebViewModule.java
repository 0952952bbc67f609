package com.yy.live.module.LeftTopWebView;

import android.content.res.Configuration;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.yy.live.basic.ELBasicModule;
import com.yy.live.basic.module.management.ELModuleContext;

/**
 * The web notice in the room's top-left corner: a {@link ComTopLeftCornerNoticeController} in
 * layer 0 of the module box shows the activity web page that the channel's left-corner broadcasts
 * name, and follows the screen's orientation.
 */
public class LeftTopWebViewModule extends ELBasicModule {

    /**
     * Null when init found no RelativeLayout in layer 0 or no activity; every callback then skips
     * it.
     */
    private ComTopLeftCornerNoticeController controller;

    @Override
    public void init(ELModuleContext context, String name) {
        super.init(context, name);
        ViewGroup container = context.getContainer(0);
        // The controller needs a RelativeLayout container and the activity's fragment manager.
        if (controller == null && container instanceof RelativeLayout && activity != null) {
            controller = new ComTopLeftCornerNoticeController(activity, (RelativeLayout) container,
                    activity.getSupportFragmentManager());
            // Sets the starting orientation; later changes come through onOrientationChanged.
            controller.setLandscape(activity.getResources().getConfiguration().orientation
                    == Configuration.ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    public void onOrientationChanged(boolean isLandscape) {
        if (controller != null) {
            controller.setLandscape(isLandscape);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (controller != null) {
            // Destroyed before the field is cleared, so a second onDestroy does nothing.
            controller.destroy();
            controller = null;
        }
    }
}
