package com.yy.live.module.commonfuncnotice;

import com.yy.live.basic.ELBasicModule;
import com.yy.live.basic.module.management.ELModuleContext;

/**
 * Common function notices of the live room: a {@link CommonFuncNoticeController} in layer 0 of
 * the module box shows the toasts, dialogs and animations that the server's notices ask for,
 * using the component's dialog manager.
 */
public class CommonFuncNoticeModule extends ELBasicModule {

    private CommonFuncNoticeController controller;

    @Override
    public void init(ELModuleContext context, String name) {
        super.init(context, name);
        // The controller needs the component's dialog manager; without a component nothing is
        // built and every callback skips it.
        if (controller == null && component != null) {
            controller = new CommonFuncNoticeController(component.getLinkDialogManager());
            // The activity comes first, then create builds in layer 0 with the saved state.
            controller.attach(activity);
            controller.create(context.getSavedInstanceState(), context.getContainer(0));
        }
    }

    @Override
    public void onOrientationChanged(boolean isLandscape) {
        if (controller != null) {
            controller.orientationChanged(isLandscape);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (controller != null) {
            controller.show();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (controller != null) {
            controller.hide();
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
