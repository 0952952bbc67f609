package com.garvato.core.cavalier;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the host app's cavalier core implementation, for its static store of finished
 * combo tasks: it hands back what was put for a user, else null.
 */
public final class CavalierCoreImpl {

    private static final Map<Long, ComboTaskFinishInfo> COMBO_TASK_FINISH = new ConcurrentHashMap<>();

    private CavalierCoreImpl() {
    }

    public static ComboTaskFinishInfo getComboTaskFinishInfo(long uid) {
        return COMBO_TASK_FINISH.get(uid);
    }

    /** Keeps the info as the host does on the server's answer; null removes it. */
    public static void putComboTaskFinishInfo(long uid, ComboTaskFinishInfo info) {
        if (info == null) {
            COMBO_TASK_FINISH.remove(uid);
        } else {
            COMBO_TASK_FINISH.put(uid, info);
        }
    }
}
