package com.duowan.mobile.entlive.events;

import com.garvato.core.gift.GiftComboType;

/**
 * Tells whether a gift combo is running, and of which kind.
 */
public class ComboStateEvent {
    public final boolean isCombo;
    public final GiftComboType comboType;

    /**
     * comboType is stored even when isCombo is false; nothing here ties the two together.
     */
    public ComboStateEvent(boolean isCombo, GiftComboType comboType) {
        this.isCombo = isCombo;
        this.comboType = comboType;
    }

    @Override
    public String toString() {
        return "ComboStateEvent{isCombo=" + isCombo + ", comboType=" + comboType + "}";
    }
}
