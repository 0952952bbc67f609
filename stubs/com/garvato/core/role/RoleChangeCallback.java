package com.garvato.core.role;

import android.content.Context;

import com.garvato.core.channel.AdminInfo;

/**
 * Stand-in for the host app's hook into role changes in a channel: the host calls it when a
 * user's channel role changes and when it wants the role feedback dialogs shown.
 */
public interface RoleChangeCallback {

    void onAdminChanged(Context context, long uid, AdminInfo info, boolean isAdd);

    void showFeedbackDialog(Context context);

    void showAnchorFeedbackDialog(Context context, String name);
}
