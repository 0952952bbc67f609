package com.yy.live.module.chatmodule;

import com.yy.live.basic.ELBasicModule;
import com.yy.live.basic.module.management.ELModuleContext;
import com.yy.mobile.ui.publicchat.PublicChatRevenueController;

/**
 * The public chat's revenue strip in the live room: a {@link PublicChatRevenueController} in
 * layer 0 of the module box runs the revenue, task and PK-MVP messages of the channel as a
 * marquee by priority; it hides while the room is paused and goes with the room.
 */
public class ChatModule extends ELBasicModule {

    private PublicChatRevenueController revenueController;

    @Override
    public void init(ELModuleContext context, String name) {
        super.init(context, name);
        // Built only once per module.
        if (revenueController == null) {
            // The live room has no chat model of its own here; the controller runs without one.
            revenueController = new PublicChatRevenueController(null);
            // The controller gets the activity first, then creates its views in layer 0 with the
            // saved state.
            revenueController.attach(activity);
            revenueController.create(context.getSavedInstanceState(), context.getContainer(0));
        }
    }

    @Override
    public void onOrientationChanged(boolean isLandscape) {
        if (revenueController != null) {
            revenueController.orientationChanged(isLandscape);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (revenueController != null) {
            // Shown on resume and hidden on pause, so the strip is not visible while the room is
            // paused.
            revenueController.show();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (revenueController != null) {
            revenueController.hide();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (revenueController != null) {
            // release runs before destroy, and the field is cleared so a repeated onDestroy does
            // nothing.
            revenueController.release();
            revenueController.destroy();
            revenueController = null;
        }
    }
}
