package com.yy.mobile.sdkwrapper.login;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the host SDK's login manager: the logged-in account and the tokens the login
 * service issued for it (one per app id). The host's login sets them.
 */
public enum LoginManager {
    INSTANCE;

    /** The logged-in account. */
    public static class AccountInfo {
        private final Map<String, String> tokens = new HashMap<>();

        /** The token for an app id, or null when none was issued. */
        public synchronized String getToken(String appId) {
            return tokens.get(appId);
        }

        /** Stores the token the login service issued for an app id. */
        public synchronized void setToken(String appId, String token) {
            tokens.put(appId, token);
        }
    }

    private final AccountInfo accountInfo = new AccountInfo();

    public AccountInfo getAccountInfo() {
        return accountInfo;
    }
}
