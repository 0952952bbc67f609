package com.garvato.core.combo;

import android.widget.RelativeLayout;

/**
 * Stand-in for the host app's ComboUICoreImpl: keeps the combo extension bar it is given.
 */
public class ComboUICoreImpl implements ComboCore {

    private RelativeLayout comboExtensionBar;

    @Override
    public void setComboExtensionBar(RelativeLayout bar) {
        comboExtensionBar = bar;
    }

    @Override
    public RelativeLayout getComboExtensionBar() {
        return comboExtensionBar;
    }
}
