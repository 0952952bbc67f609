package com.yy.mobile.bizmodel.login;

import android.content.Context;

import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.LoginSucceedEvent;
import com.yy.mobile.plugin.main.events.LogoutEvent;

/**
 * Stand-in for the host app's login state. It holds what the host side sets through
 * {@link #login(long, String, ThirdType)} and {@link #logout()}, which also post the host's
 * {@link LoginSucceedEvent} / {@link LogoutEvent} on the host bus, as the host does.
 */
public final class LoginUtil {

    private static volatile long uid;
    private static volatile String accountName;
    private static volatile ThirdType thirdPartyLoginType = ThirdType.None;
    private static volatile long anonymousUid;
    private static volatile int loginDialogRequests;

    private LoginUtil() {
    }

    /**
     * Logs a user in (the host side) and posts {@link LoginSucceedEvent}.
     *
     * @param userId      the user id, non-zero
     * @param account     the account name
     * @param type        the third-party account kind, or null for none
     */
    public static void login(long userId, String account, ThirdType type) {
        uid = userId;
        accountName = account;
        thirdPartyLoginType = type == null ? ThirdType.None : type;
        EventCenter.getDefault().post(new LoginSucceedEvent(userId));
    }

    /** Logs the user out (the host side) and posts {@link LogoutEvent}. */
    public static void logout() {
        uid = 0;
        accountName = null;
        thirdPartyLoginType = ThirdType.None;
        EventCenter.getDefault().post(new LogoutEvent());
    }

    /** Sets the uid of the anonymous (not logged-in) viewer (the host side). */
    public static void setAnoymousUid(long id) {
        anonymousUid = id;
    }

    /** The logged-in user's id, 0 when nobody is logged in. */
    public static long getUid() {
        return uid;
    }

    /** Whether a user is logged in. */
    public static boolean isLogined() {
        return uid != 0;
    }

    /** The logged-in account name, or null. */
    public static String getAccountName() {
        return accountName;
    }

    /** The kind of third-party account of the login. */
    public static ThirdType getThirdPartyLoginType() {
        return thirdPartyLoginType;
    }

    /** The anonymous viewer's uid. */
    public static long getAnoymousUid() {
        return anonymousUid;
    }

    /** Asks the host to show its login dialog; the request is counted. */
    public static void showLoginDialog(Context context) {
        // This stub ignores the context and shows no dialog; it only raises the count, where the
        // host would show its login dialog.
        loginDialogRequests++;
    }

    /** How many times the plug-in asked for the login dialog. */
    public static int getLoginDialogRequests() {
        return loginDialogRequests;
    }
}
