package com.garvato.core.popupmanager;

/**
 * Stand-in for the host app's popup item: something that shows popups in the live room and asks
 * the {@link PopupPermissionManager} first.
 */
public interface PopupItem {

    /** The popup level; the permission manager lets popups of a level through or not. */
    int getDefinedPopupLevel();
}
