/*
 * Keeps the room's touch flags in memory: each setter stores the value its getter returns, with no
 * checks or side effects. The fields are volatile, so a flag set on one thread is seen by readers
 * on another.
 */
package com.yy.mobile.ui.touch.uicore;

import com.yy.android.sniper.annotation.sneak.DartsRegister;

/**
 * The plug-in's {@link TouchCore}: keeps the flags its setters are given.
 */
@DartsRegister(dependent = TouchCore.class)
public class TouchCoreImpl implements TouchCore {
    private volatile boolean clearScreen;
    /**
     * Starts true, so the gesture layer acts on swipes until something turns it off.
     */
    private volatile boolean interceptEnabled = true;
    /**
     * While true, the gesture layer ignores every touch, volume and brightness drags included.
     */
    private volatile boolean locked;
    private volatile boolean focusScreenType;

    @Override
    public boolean getClearScreenState() {
        return clearScreen;
    }

    @Override
    public void setClearScreenState(boolean cleared) {
        this.clearScreen = cleared;
    }

    @Override
    public boolean isInterceptEnabled() {
        return interceptEnabled;
    }

    @Override
    public void setInterceptEnabled(boolean enabled) {
        this.interceptEnabled = enabled;
    }

    @Override
    public boolean isLocked() {
        return locked;
    }

    @Override
    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    @Override
    public boolean isFocusScreenType() {
        return focusScreenType;
    }

    @Override
    public void setFocusScreenType(boolean focusScreen) {
        this.focusScreenType = focusScreen;
    }
}
