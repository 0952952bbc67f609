package com.yy.mobile.plugin.main.events;

/** Stand-in for the host app's DeleteReplayHistoriesEvent. */
public class DeleteReplayHistoriesEvent {
    private final int result;

    public DeleteReplayHistoriesEvent(int result) {
        this.result = result;
    }

    public int getResult() {
        return result;
    }
}
