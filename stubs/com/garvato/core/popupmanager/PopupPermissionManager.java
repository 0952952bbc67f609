package com.garvato.core.popupmanager;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the host app's popup permission manager, which decides which popups may show in
 * the live room. This stand-in lets every level through unless the host (or a test) blocks it.
 */
public class PopupPermissionManager {
    private final Set<Integer> blockedLevels = new HashSet<>();

    public synchronized boolean canShowPopup(PopupItem item) {
        return item != null && !blockedLevels.contains(item.getDefinedPopupLevel());
    }

    /** Blocks (or lets through again) the popups of this level. */
    public synchronized void setLevelBlocked(int level, boolean blocked) {
        if (blocked) {
            blockedLevels.add(level);
        } else {
            blockedLevels.remove(level);
        }
    }
}
