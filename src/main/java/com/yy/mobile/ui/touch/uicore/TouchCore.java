package com.yy.mobile.ui.touch.uicore;

/**
 * Plug-in core for the touch state of the live room: whether the screen is cleared, whether the
 * room intercepts swipes, whether touch is locked and whether a focus-screen layout is shown.
 */
public interface TouchCore {

    boolean getClearScreenState();

    void setClearScreenState(boolean cleared);

    /**
     * When false, the gesture layer ignores swipes but still handles vertical drags.
     */
    boolean isInterceptEnabled();

    void setInterceptEnabled(boolean enabled);

    /**
     * While true, the gesture layer ignores every touch.
     */
    boolean isLocked();

    void setLocked(boolean locked);

    boolean isFocusScreenType();

    void setFocusScreenType(boolean focusScreen);
}
