package com.yy.mobile.role;

import android.content.Context;

import com.garvato.core.channel.AdminInfo;
import com.garvato.core.role.RoleModuleCore;

/**
 * The plug-in's role module (a Darts service): hands the host's role-change hooks to
 * {@link RoleChangeDialogHandler}, which shows the role tips, icons and feedback dialogs.
 */
public class RoleModuleCoreImpl implements RoleModuleCore {

    /**
     * One handler for the module's lifetime, so all three hooks from the host reach the same
     * instance.
     */
    private final RoleChangeDialogHandler handler = new RoleChangeDialogHandler();

    @Override
    public void onAdminChanged(Context context, long uid, AdminInfo info, boolean isAdd) {
        handler.onAdminChanged(context, uid, info, isAdd);
    }

    @Override
    public void showFeedbackDialog(Context context) {
        handler.showFeedbackDialog(context);
    }

    @Override
    public void showAnchorFeedbackDialog(Context context, String name) {
        handler.showAnchorFeedbackDialog(context, name);
    }
}
