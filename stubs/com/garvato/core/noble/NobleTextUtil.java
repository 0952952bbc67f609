package com.garvato.core.noble;

import com.garvato.core.noble.bean.NobleInfoBean;

/**
 * Stand-in for the host app's noble text utility: names the noble rank a wealth info points to.
 */
public final class NobleTextUtil {

    private static final String[] NOBLE_NAMES = {
            "", "国王", "公爵", "侯爵", "伯爵", "子爵", "男爵", "勋爵"
    };

    private NobleTextUtil() {
    }

    /**
     * Display name of the rank in the info: the next rank when {@code next} is true, the current
     * one otherwise. Unknown types and a missing info give "".
     */
    public static String getNobleDisplayName(NobleInfoBean info, boolean next) {
        if (info == null) {
            return "";
        }
        int type = next ? info.nextType : info.type;
        if (type <= 0 || type >= NOBLE_NAMES.length) {
            return "";
        }
        return NOBLE_NAMES[type];
    }
}
