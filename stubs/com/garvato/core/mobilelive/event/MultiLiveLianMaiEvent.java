package com.garvato.core.mobilelive.event;

/**
 * Stand-in for the host app's event telling that an anchor invites the user to connect mics in a
 * multi-person live; {@link #getResult()} is -1 when the user has no right to connect.
 */
public class MultiLiveLianMaiEvent {

    private final int result;

    public MultiLiveLianMaiEvent(int result) {
        this.result = result;
    }

    /** -1: the user has no right to connect mics; other values: the invitation stands. */
    public int getResult() {
        return result;
    }
}
