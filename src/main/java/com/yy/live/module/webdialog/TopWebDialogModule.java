/*
 * Hosts one `CommonWebDialogController` for top-type web dialogs. The controller uses the
 * component's child fragment manager and the top dialog container id, and it is created in the
 * context's container at index 3. Hidden-state changes are forwarded to it so it can re-apply its
 * layout, and it is released when the module is destroyed.
 */
package com.yy.live.module.webdialog;

import com.yy.live.basic.ELBasicModule;
import com.yy.live.basic.module.management.ELModuleContext;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.garvato.core.webdialog.WebDialogInfo;

public class TopWebDialogModule extends ELBasicModule {

    CommonWebDialogController topDialogController;

    @Override
    public void init(ELModuleContext context, String identity) {
        super.init(context, identity);
        // The guard stops a repeated `init` from creating a second controller.
        if (topDialogController == null) {
            topDialogController = new CommonWebDialogController(component.getChildFragmentManager(), R.id.top_web_dialog_containter, WebDialogInfo.TYPE_TOP, null);
            topDialogController.attach(activity);
            // `attach` is called before `create`, so the activity is set when `create` builds the
            // root view inside container 3.
            topDialogController.create(context.getSavedInstanceState(), context.getContainer(3));
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (topDialogController != null) {
            topDialogController.onHiddenChanged(hidden);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (topDialogController != null) {
            topDialogController.release();
            // The field is nulled after release, so a later `init` would build a fresh controller.
            topDialogController = null;
        }
    }
}
