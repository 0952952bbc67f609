package com.garvato.core.role;

import android.app.Activity;

import com.garvato.core.channel.AdminInfo;
import com.yy.android.sniper.api.darts.DartsApi;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in implementation of the host app's RoleCore: records what it is asked to show, and hands a
 * role change on to the {@link RoleChangeCallback} that a plug-in offers through Darts.
 */
public class RoleCoreStandIn implements RoleCore {
    public final List<Object[]> shown = new ArrayList<>();

    @Override
    public void showAdminName(Activity activity, String name) {
        shown.add(new Object[]{"adminName", activity, name});
    }

    @Override
    public void showAuthDialog(Activity activity) {
        shown.add(new Object[]{"authDialog", activity});
    }

    @Override
    public void showRoleChange(Activity activity, long uid, AdminInfo info, boolean isUp) {
        shown.add(new Object[]{"roleChange", activity, uid, info, isUp});
        RoleChangeCallback callback = DartsApi.getDarts(RoleChangeCallback.class).get();
        if (callback != null) {
            callback.onAdminChanged(activity, uid, info, isUp);
        }
    }
}
