package com.garvato.event.profile;

import android.view.View;

/**
 * Stand-in for the host app's event carrying an extra layout to add to the personal card's bottom bar.
 */
public class ProfileExtendEvent {

    private final View extendLayout;

    public ProfileExtendEvent(View extendLayout) {
        this.extendLayout = extendLayout;
    }

    public View getExtendLayout() {
        return extendLayout;
    }

    @Override
    public String toString() {
        return "ProfileExtendEvent{extendLayout=" + extendLayout + "}";
    }
}
