/*
 * Hosts one `CommonWebDialogController` for dialogs of type `TYPE_DOWN_ANSWCARD`. The controller
 * uses the component's child fragment manager and its own container id, and it is created in the
 * context's container at index 3. Hidden-state changes are forwarded so the dialog re-applies its
 * layout for the current orientation. On destroy, the controller is released and dropped.
 */
package com.yy.live.module.webdialog;

import com.yy.live.basic.ELBasicModule;
import com.yy.live.basic.module.management.ELModuleContext;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.garvato.core.webdialog.WebDialogInfo;

public class WebDialogModule extends ELBasicModule {

    CommonWebDialogController downAnswerCardController;

    @Override
    public void init(ELModuleContext context, String identity) {
        super.init(context, identity);
        // The guard stops a repeated `init` from creating a second controller.
        if (downAnswerCardController == null) {
            downAnswerCardController = new CommonWebDialogController(component.getChildFragmentManager(), R.id.down_answcard_web_dialog_containter, WebDialogInfo.TYPE_DOWN_ANSWCARD, null);
            downAnswerCardController.attach(activity);
            // `attach` runs before `create` so the controller's root view is built with the
            // module's activity.
            downAnswerCardController.create(context.getSavedInstanceState(), context.getContainer(3));
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (downAnswerCardController != null) {
            downAnswerCardController.onHiddenChanged(hidden);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (downAnswerCardController != null) {
            downAnswerCardController.release();
            // The field is nulled after release, so a later `init` would create a new controller.
            downAnswerCardController = null;
        }
    }


}
