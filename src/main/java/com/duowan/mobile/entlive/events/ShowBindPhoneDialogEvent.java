package com.duowan.mobile.entlive.events;

/**
 * Asks to show the bind phone dialog.
 */
public class ShowBindPhoneDialogEvent {

    /**
     * No fields, so it carries no dialog options.
     */
    @Override
    public String toString() {
        return "ShowBindPhoneDialogEvent{}";
    }
}
