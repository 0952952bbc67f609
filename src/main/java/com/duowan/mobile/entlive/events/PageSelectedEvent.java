/*
 * Carries the int position of the selected package page.
 */
package com.duowan.mobile.entlive.events;

/**
 * Tells which package page is selected.
 */
public class PageSelectedEvent {
    public final int position;

    public PageSelectedEvent(int position) {
        this.position = position;
    }

    @Override
    public String toString() {
        return "PageSelectedEvent{position=" + position + "}";
    }
}
