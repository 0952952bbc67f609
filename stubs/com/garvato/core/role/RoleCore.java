package com.garvato.core.role;

import android.app.Activity;

import com.garvato.core.channel.AdminInfo;

/**
 * Stand-in for the host app's channel-role core: shows role feedback in a room.
 */
public interface RoleCore {
    void showAdminName(Activity activity, String name);

    void showAuthDialog(Activity activity);

    void showRoleChange(Activity activity, long uid, AdminInfo info, boolean isUp);
}
