package com.garvato.core.role;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.garvato.core.channel.AdminInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the host app's role icons: the channel role of each user whose icon is shown
 * ({@link #showIcon(long, AdminInfo)}), the icon drawn for it, and the words of the role-change
 * tips. The host's role art is replaced by one plain colour per role.
 */
public final class RoleIconProvider {

    private static final Map<Long, Integer> ROLES = new ConcurrentHashMap<>();

    private RoleIconProvider() {
    }

    /** Shows the role icon of a user from now on. */
    public static void showIcon(long uid, AdminInfo info) {
        ROLES.put(uid, info.role);
    }

    /** The role of a user whose icon is shown, 0 for none. */
    public static int getRoleLevel(long uid) {
        Integer role = ROLES.get(uid);
        return role == null ? 0 : role;
    }

    /** The role icon of a user, or null when none is shown for that user. */
    public static Drawable getRoleIcon(long uid) {
        int role = getRoleLevel(uid);
        if (role <= 0) {
            return null;
        }
        ColorDrawable icon = new ColorDrawable(Color.HSVToColor(new float[]{role % 360, 0.6f, 0.9f}));
        icon.setBounds(0, 0, 32, 32);
        return icon;
    }

    /** The words naming the role the user has moved up to. */
    public static String getUpIconText(AdminInfo info) {
        return roleName(info.role);
    }

    /** The words naming the role the user has lost. */
    public static String getDownIconText(AdminInfo info) {
        return roleName(info.preRole);
    }

    private static String roleName(int role) {
        return "role " + role;
    }
}
