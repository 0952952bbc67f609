package com.yy.mobile.plugin.main.events;

/** Stand-in for the host app's AchieveTaskDialogDismissEvent. */
public class AchieveTaskDialogDismissEvent {
    private final int showDialogType;

    public AchieveTaskDialogDismissEvent(int showDialogType) {
        this.showDialogType = showDialogType;
    }

    public int getShowDialogType() {
        return showDialogType;
    }
}
