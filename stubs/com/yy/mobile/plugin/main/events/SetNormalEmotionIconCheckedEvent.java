package com.yy.mobile.plugin.main.events;

/** Stand-in for the host app's SetNormalEmotionIconCheckedEvent. */
public class SetNormalEmotionIconCheckedEvent {
    private final boolean checked;

    public SetNormalEmotionIconCheckedEvent(boolean checked) {
        this.checked = checked;
    }

    public boolean isChecked() {
        return checked;
    }
}
