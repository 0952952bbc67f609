package com.duowan.mobile.entlive.events;

import android.view.View;

/**
 * Hands the noble grade view to add.
 */
public class NobleGradeViewAddEvent {
    public final View view;

    public NobleGradeViewAddEvent(View view) {
        // The View itself is passed, so receivers get the poster's instance.
        this.view = view;
    }

    @Override
    public String toString() {
        return "NobleGradeViewAddEvent{view=" + view + "}";
    }
}
