package com.yy.mobile.ui.widget.listenkeyboard;

/**
 * Told when the soft keyboard shows or hides over a
 * {@link ListenIntoKeyboardShowOrHideRelativeLayout}.
 */
public interface KeyboardStateListener {

    /**
     * @param isKeyboardVisiable true while the soft keyboard is shown
     */
    void onKeyboardStateChange(boolean isKeyboardVisiable);
}
