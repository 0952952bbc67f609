/*
 * Event carrying an Android Spannable; toString prints only its plain characters, since a
 * Spannable's toString leaves out the spans.
 */
package com.duowan.mobile.entlive.events;

import android.text.Spannable;

/**
 * Carries the week star text to show.
 */
public class WeekStarSpannableEvent {
    public final Spannable text;

    public WeekStarSpannableEvent(Spannable text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return "WeekStarSpannableEvent{text=" + text + "}";
    }
}
