/*
 * Keeps a static weak set of live group managers so callers can apply or cancel a supplement by
 * group name. ELModulesManager adds itself in onStart and removes itself in onDestroyView.
 */
package com.yy.live.basic.module.management;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 *结构化的 moduleGroup 注册表
 */
public class ModuleGroupRegistry {

    /**
     * WeakReference keeps identity equality, so registering the same manager twice stores two
     * entries. The weak references leave a manager collectable even if it is never unregistered.
     */
    private static final Set<WeakReference<LiveModuleManager>> groups = new HashSet<>();

    static void register(LiveModuleManager manager) {
        groups.add(new WeakReference<>(manager));
    }

    static void unregister(LiveModuleManager manager) {
        Iterator<WeakReference<LiveModuleManager>> iterator = groups.iterator();
        while (iterator.hasNext()) {
            WeakReference<LiveModuleManager> next = iterator.next();
            // Also drops cleared entries while scanning.
            if (next.get() == null || next.get() == manager) {
                iterator.remove();
            }
        }
    }

    /**
     * Tries each manager whose group matches and returns the first id other than -1. HashSet order
     * is unspecified, so with several managers in one group, which one applies first is not fixed.
     */
    public static int dispatchApplySupplement(@NotNull String group, @NotNull String delta) {
        for (WeakReference<LiveModuleManager> managerRef : groups) {
            LiveModuleManager manager = managerRef.get();
            if (manager != null && group.equals(manager.getGroupName())) {
                int featureId = manager.applySupplement(delta);
                if (featureId != -1) {//contains in delta, execute;
                    return featureId;
                }
            }
        }
        return -1;
    }

    public static boolean dispatchCancelSupplement(@NotNull String group, int id) {
        for (WeakReference<LiveModuleManager> managerRef : groups) {
            LiveModuleManager manager = managerRef.get();
            if (manager != null && group.equals(manager.getGroupName())) {
                // Stops at the first manager that knows this feature id.
                if (manager.cancelSupplement(id)){//contains in delta, execute;
                    return true;
                }
            }
        }
        return false;
    }
}
