package com.garvato.core.combo;

import android.widget.RelativeLayout;

/**
 * Stand-in for the host app's ComboCore: the host's gift-combo core, which the plug-in hands the
 * extension bar of the combo view currently on screen.
 */
public interface ComboCore {

    /** Sets the extension bar of the combo view on screen, or null when none is shown. */
    void setComboExtensionBar(RelativeLayout bar);

    /** The extension bar last set, or null. */
    RelativeLayout getComboExtensionBar();
}
