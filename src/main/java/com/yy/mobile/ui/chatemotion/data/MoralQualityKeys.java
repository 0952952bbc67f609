package com.yy.mobile.ui.chatemotion.data;

import com.yy.mobile.bizmodel.login.LoginUtil;

/**
 * Preference keys of the user's moral-quality (character value) level, kept per user: the
 * current level, the level last tipped, and the month in which each level was last tipped.
 */
public final class MoralQualityKeys {
    private static final String STATE = "MORAL_QUALITY_STATE_";
    private static final String LAST_STATE = "MORAL_QUALITY_LAST_STATE_";
    private static final String MONTH = "MORAL_QUALITY_MONTH_";

    private MoralQualityKeys() {
    }

    /** Key of the current level of the logged-in user. */
    public static String stateKey() {
        // The uid is read at call time, so after a user switch the key is the new user's. For
        // example, uid 123 gives "MORAL_QUALITY_STATE_123".
        return STATE + LoginUtil.getUid();
    }

    /** Key of the level the logged-in user was last tipped about. */
    public static String lastStateKey() {
        return LAST_STATE + LoginUtil.getUid();
    }

    /** Key of the month ("yyyy-MM") in which the logged-in user was last tipped about {@code state}. */
    public static String monthKey(int state) {
        // For example, uid 123 and state 2 give "MORAL_QUALITY_MONTH_123_2". The "_" keeps uid 12
        // with state 3 apart from uid 1 with state 23.
        return MONTH + LoginUtil.getUid() + "_" + state;
    }
}
